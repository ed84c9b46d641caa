/*
 * Lets the user pick a device type from a left list of category names and a right grid of three
 * columns, whose cells can span several columns; it can also show a search bar and a banner when
 * Bluetooth is off. onActivityCreated creates the category and search presenters, starts loading
 * categories and the config guide, wraps the shared lists in adapters, and registers a Bluetooth
 * state receiver when Bluetooth is supported. The presenter sends results back through
 * showCategories, showGridData and openGuideActivity. These change the same list objects the
 * adapters hold and then notify the adapters. Bluetooth turning on or off, or a return from the
 * enable request, updates the banner and refreshes DeviceConfigManager; the receiver is
 * unregistered in onDestroyView.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.base.contract.IDeviceTypeView;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;
import com.tuya.smart.deviceconfig.guide.bean.DeviceConfigGuideBean;
import com.tuya.smart.deviceconfig.guide.ui.DeviceConfigGuideActivity;
import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.deviceconfig.search.view.ISearchDevicesView;
import com.tuya.smart.deviceconfig.search.view.SearchViewLayout;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfigAllLeftFragment extends BaseFragment2 implements IDeviceTypeView, IHandClickCallBack, ISearchDevicesView {

    private Context context;
    private CategoryPresenter categoryPresenter;
    private CategoryAdapter leftAdapter;
    private DeviceGridAdapter rightAdapter;
    private List<String> categoryNames;
    private List<GrideData> gridDataList;
    private RecyclerView leftRecycler;
    private RecyclerView rightRecycler;
    /**
     * True between onResume and onPause, and set from the visibility hint; it decides whether the
     * guide screen may open.
     */
    private boolean visible;
    private LinearLayoutManager leftLayoutManager;
    private int selectedPosition;
    private boolean showSearch;
    private SearchDevicesPresenter searchController;
    private SearchViewLayout searchView;
    private View bluetoothTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        return initViews(inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable  Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPresenters();
        initAdapters();
        if (ActivatorUtils.supportsBluetooth()) {
            registerBluetoothReceiver();
        }
    }

    /**
     * Acts only on the final ON and OFF states; the TURNING states pass through without an update.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    // A missing extra gives 0, which equals neither STATE_ON nor STATE_OFF, so it
                    // is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                        updateBluetoothTip();
                        DeviceConfigManager.getInstance().refresh();
                    }
                }
            }
        }
    };

    public void unregisterBluetoothReceiver() {
        // Unregistering a receiver that is not registered throws, and that is caught and printed
        // here.
        try {
            Activity activity = getActivity();
            if (null != bluetoothReceiver && null != activity) {
                activity.unregisterReceiver(bluetoothReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerBluetoothReceiver() {
        try {
            Activity activity = getActivity();
            if (null != activity) {
                activity.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The banner shows only when the device supports Bluetooth and Bluetooth is off; before the
     * views are inflated the method does nothing.
     */
    private void updateBluetoothTip() {
        if (bluetoothTip == null) {
            return;
        }
        if (!ActivatorUtils.supportsBluetooth()) {
            bluetoothTip.setVisibility(View.GONE);
            return;
        }
        if (!LocationUtils.isBluetoothEnabled()) {
            bluetoothTip.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Elevation is in pixels and raises the banner above the lists.
                bluetoothTip.setElevation(20);
            }
        } else {
            bluetoothTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4113 is the request code used when asking the user to enable Bluetooth
        if (requestCode == 4113) {
            updateBluetoothTip();
            DeviceConfigManager.getInstance().refresh();
        }
    }

    private View initViews(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.config_fragment_config_all_left, container, false);
        leftRecycler = contentView.findViewById(R.id.rv_config_all_dms_rv_left);
        rightRecycler = contentView.findViewById(R.id.rv_config_all_dms_rv_right);
        searchView = contentView.findViewById(R.id.search_view_container);

        leftLayoutManager = new LinearLayoutManager(context);
        leftRecycler.setLayoutManager(leftLayoutManager);
        // Each row has three spans; a cell with span count 3 fills a row, and cells with span 1
        // sit three to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the same list the grid adapter wraps, so each adapter position has an
                // item; spans are asked for only after the adapter is set, when the list exists.
                return gridDataList.get(position).getSpanCount();
            }
        });
        rightRecycler.setLayoutManager(layoutManager);

        bluetoothTip = contentView.findViewById(R.id.fl_bluetooth);
        bluetoothTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                openBluetoothSettings();
            }
        });
        // The banner gets its first state before the view is returned.
        updateBluetoothTip();
        return contentView;
    }

    public void openBluetoothSettings() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 4113 is what onActivityResult matches to update the banner.
        ActivityLauncher.startActivityForResult(getActivity(), intent, 4113, 0, false);
    }

    private void initPresenters() {
        categoryPresenter = new CategoryPresenter(context, this);
        searchController = new SearchDevicesPresenter(this);
        // A boolean resource turns search on or off; when it is off the search view is hidden and
        // search support is never checked.
        showSearch = getResources().getBoolean(R.bool.is_show_search);
        if (!showSearch) {
            searchView.setVisibility(View.GONE);
        } else {
            searchController.checkSupportSearch();
        }
        // The lists are created here, and initAdapters runs next and wraps these same instances,
        // so later updates must change them in place.
        categoryNames = new ArrayList<>();
        gridDataList = new ArrayList<>();
        categoryPresenter.loadCategories();
        categoryPresenter.loadConfigGuide();
    }

    private void initAdapters() {
        leftAdapter = new CategoryAdapter(context, categoryNames, this);
        leftRecycler.setAdapter(leftAdapter);
        rightAdapter = new DeviceGridAdapter(context, gridDataList, this);
        rightRecycler.setAdapter(rightAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    protected String getFragmentTag() {
        return "ConfigAllLeftFragment";
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        // Any loading dialog is closed first so it does not stay over the error dialog.
        if (LoadingDialogHelper.isShowing()) {
            LoadingDialogHelper.dismiss();
        }
        // The context is cast to Activity; both button handlers are empty.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, "", errorMsg, getString(R.string.got_it), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {

            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    public void showCategories(List<String> categories) {
        categoryNames.clear();
        categoryNames.addAll(categories);
        // With no categories or only one, the left pane is hidden, and the adapter is notified
        // only when the pane is shown.
        if (categoryNames.size() == 0 || categoryNames.size() == 1) {
            leftRecycler.setVisibility(View.GONE);
        } else {
            leftRecycler.setVisibility(View.VISIBLE);
            leftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showGridData(List<GrideData> data) {
        gridDataList.clear();
        gridDataList.addAll(data);
        rightAdapter.notifyDataSetChanged();
    }

    @Override
    public void openGuideActivity(List<DeviceConfigGuideBean> result) {
        Activity activity = getActivity();
        if (activity != null) {
            if (result != null && !result.isEmpty()) {
                // The guide opens only if the fragment is visible when the result arrives;
                // otherwise the result is dropped.
                if (visible) {
                    // The guide list goes to the next screen as a JSON string under the key
                    // guide_data.
                    String resultJson = JSONObject.toJSONString(result);
                    Intent intent = new Intent(activity, DeviceConfigGuideActivity.class);
                    intent.putExtra("guide_data", resultJson);
                    activity.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onCategorySelected(int position) {
        // Order: highlight the row, scroll it toward the middle, remember it, then ask the
        // presenter for that category's grid.
        leftAdapter.setSelectedPosition(position);
        scrollToCategory(position);
        selectedPosition = position;
        categoryPresenter.selectCategory(position);
    }

    @Override
    public void onThirdLevelSelected(CategoryLevelThirdBean bean) {
        categoryPresenter.selectThirdLevel(bean);
    }

    private void scrollToCategory(int position) {
        // getChildAt takes an index among the attached children, hence position minus first
        // visible position; for a row off screen it returns null and nothing scrolls.
        View scrollToChild = leftRecycler.getChildAt(position - leftLayoutManager.findFirstVisibleItemPosition());
        if (scrollToChild != null) {
            int top = scrollToChild.getTop();
            // Moves the row's top to the middle: with top 900 and height 1000 the offset is 400,
            // so the top ends at 500.
            int offset = top - leftRecycler.getHeight() / 2;
            leftRecycler.smoothScrollBy(0, offset);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hints that arrive before the fragment is added are ignored entirely, including the super
        // call.
        if (!isAdded()) {
            return;
        }

        visible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view, and the receiver is removed under the same
        // support check that registered it.
        categoryPresenter.onDestroy();
        if (ActivatorUtils.supportsBluetooth()) {
            unregisterBluetoothReceiver();
        }
    }

    @Override
    public void showToast(String toast) {
        ToastHelper.showToast(context, toast);
    }

    @Override
    public void showSearchView(boolean show) {
        // A false value changes nothing; the search view keeps its current visibility.
        if (show) {
            Activity activity = getActivity();
            // The host callbacks fire only when the activity is a ConfigAllDMSActivity.
            if (activity instanceof ConfigAllDMSActivity) {
                ((ConfigAllDMSActivity) activity).onSearchViewShown();
            }
            searchView.setVisibility(View.VISIBLE);
            searchView.setSearchSelectListener(this);
            searchView.setTouchSearchViewListener(new SearchViewLayout.OnTouchSearchViewListener() {
                @Override
                public void onTouchSearchView() {
                    Activity act = getActivity();
                    if (act instanceof ConfigAllDMSActivity) {
                        ((ConfigAllDMSActivity) act).onSearchViewTouched();
                    }
                }
            });
            searchView.setClickBackListener(new SearchViewLayout.OnClickBackListener() {
                @Override
                public void onClickBack() {
                    Activity activity = getActivity();
                    if (activity instanceof ConfigAllDMSActivity) {
                        ((ConfigAllDMSActivity) activity).onSearchBackClicked();
                    }
                }
            });
        }
    }

    @Override
    public void onSearchResult(PageDevicesBean resultBean) {

    }

    @Override
    public void onSearchCleared() {

    }
}
