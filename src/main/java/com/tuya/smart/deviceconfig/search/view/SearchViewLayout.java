/*
 * Keyword search for device types inside a layout. Each edit of the keyword box either clears the
 * results, when it is blank after trimming, or asks the presenter for page 1 with 20 types.
 * onSearchResult, reachable through the ISearchDevicesView the presenter was given, rebuilds the
 * list. Tapping a row passes its type to the select listener. Touching the box and pressing back
 * notify their own listeners, and back also empties the box, which clears the results through the
 * text watcher. All three listeners are optional and checked for null at each use.
 */
package com.tuya.smart.deviceconfig.search.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;
import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;

import unnamed.SearchDevicesPresenter;

/**
 * The picker's device-type search: a back button, the keyword box and the found types, or a line
 * saying none was found or the search failed. A chosen type goes to the select listener.
 */
public class SearchViewLayout extends LinearLayout implements ISearchDevicesView {

    public interface OnTouchSearchViewListener {
        void onTouchSearchView();
    }

    public interface OnClickBackListener {
        void onClickBack();
    }

    /**
     * Built with this layout as its view. Field initializers run before the constructor body, so
     * the presenter exists before the child views are found.
     */
    private final SearchDevicesPresenter presenter = new SearchDevicesPresenter(this);
    private final EditText keywordView;
    private final TextView stateView;
    private final LinearLayout resultsView;
    private IHandClickCallBack selectListener;
    private OnTouchSearchViewListener touchListener;
    private OnClickBackListener backListener;

    public SearchViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The inflated children are attached to this layout, so the findViewById calls below must
        // come after this line.
        inflate(context, R.layout.config_search_view, this);
        keywordView = findViewById(R.id.et_search_keyword);
        stateView = findViewById(R.id.tv_search_state);
        resultsView = findViewById(R.id.ll_search_results);
        findViewById(R.id.tv_search_back).setOnClickListener(v -> {
            // Clearing the text fires afterTextChanged synchronously with an empty keyword. The
            // results are therefore cleared before the back listener runs.
            keywordView.setText("");
            if (backListener != null) {
                backListener.onClickBack();
            }
        });
        keywordView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN && touchListener != null) {
                touchListener.onTouchSearchView();
            }
            // Returning false leaves the touch to the EditText, so focus and the cursor still
            // work. The listener only watches ACTION_DOWN.
            return false;
        });
        keywordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed, so one made only of spaces counts as empty. Every change
                // starts a search: typing "lamp" sends four requests, for "l", "la", "lam" and
                // "lamp".
                String keyword = s.toString().trim();
                if (keyword.isEmpty()) {
                    onSearchCleared();
                } else {
                    // This is always page 1 with 20 types per page; no later page is requested
                    // anywhere in this class.
                    presenter.searchDevices(keyword, 1, 20);
                }
            }
        });
    }

    public void setSearchSelectListener(IHandClickCallBack listener) {
        selectListener = listener;
    }

    public void setTouchSearchViewListener(OnTouchSearchViewListener listener) {
        touchListener = listener;
    }

    public void setClickBackListener(OnClickBackListener listener) {
        backListener = listener;
    }

    @Override
    public void showSearchView(boolean show) {
        // GONE rather than INVISIBLE, so the hidden search takes no space in its parent.
        setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * A null page means the search failed.
     */
    @Override
    public void onSearchResult(PageDevicesBean resultBean) {
        // Old rows are removed first, so each answer replaces the list rather than adding to it.
        resultsView.removeAllViews();
        if (resultBean == null) {
            stateView.setText(R.string.config_search_failed);
        } else if (resultBean.datas == null || resultBean.datas.isEmpty()) {
            stateView.setText(R.string.config_search_none);
        } else {
            stateView.setText("");
            for (CategoryLevelThirdBean type : resultBean.datas) {
                // Inflated without a parent, so the row gets layout params only on addView. The
                // layout's root must be a TextView for the cast to hold.
                TextView item = (TextView) inflate(getContext(), R.layout.config_item_category, null);
                item.setText(type.getName());
                // The lambda captures this loop's type, so each row reports its own type.
                item.setOnClickListener(v -> {
                    if (selectListener != null) {
                        selectListener.onThirdLevelSelected(type);
                    }
                });
                resultsView.addView(item);
            }
        }
    }

    @Override
    public void onSearchCleared() {
        // Also reached for a blank keyword and after back. The view's visibility is left as it is.
        resultsView.removeAllViews();
        stateView.setText("");
    }
}
