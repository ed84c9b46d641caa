/*
 * Builds and shows a drop-down list of function items anchored to a view. The constructor inflates
 * a vertical list bound to an adapter that forwards clicks to the given listener. show creates the
 * popup window on first use and reuses it after that, then applies the style and rebinds the list.
 * dismiss closes the popup only if it has been created.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tuya.smart.homepage.view.bean.Style;
import com.tuya.smart.homepage.view.classic.R;

public final class FuncPopupHolder {

    private FuncAdapter funcAdapter;
    private PopupWindow popupWindow;
    private View contentView;

    public FuncPopupHolder(Context context, View.OnClickListener listener) {
        funcAdapter = new FuncAdapter(context, listener);
        contentView = LayoutInflater.from(context).inflate(R.layout.homepage_pop_window_func, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_func);
        recyclerView.addItemDecoration(new FuncItemDecoration());
        recyclerView.setAdapter(funcAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
    }

    public void setSelectedItem(int position) {
        if (funcAdapter != null) {
            funcAdapter.setSelectedPosition(position);
        }
    }

    public void show(View anchor, Style style) {
        if (popupWindow == null) {
            // Focusable, so the popup takes input, and together with the background drawable set
            // next it can close on outside touches.
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        int yOff = anchor.getResources().getDimensionPixelOffset(R.dimen.dp_12);
        // Negated so the popup is raised by the dp_12 dimension and overlaps the anchor instead of
        // starting right below it.
        yOff = -yOff;
        popupWindow.showAsDropDown(anchor, 0, yOff);
        // The style is applied and the list fully rebound on every show, so each opening reflects
        // the latest style.
        funcAdapter.setStyle(style);
        funcAdapter.notifyDataSetChanged();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

}
