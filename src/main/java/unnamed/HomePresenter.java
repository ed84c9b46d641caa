/*
 * Drives the home page view through IPullView. refreshData asks the cloud for the home list and
 * stores it in the shared FamilyManager. If a current home exists, it then loads that home's
 * detail to build the room tabs, choose the list style and fill the view; otherwise it clears the
 * view. Home changes made elsewhere reach the view through a listener added in the constructor and
 * removed in onDestroy. The destroyed flag turns late cloud callbacks into no-ops once the page is
 * gone, and the toolbar handlers open pages by route name.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.device.management.view.DeviceManagementActivity;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.bean.Style;
import com.tuya.smart.homepage.view.classic.fragment.IPullView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's presenter: loads the user's homes and the current home's rooms and devices from
 * the cloud, and routes the toolbar's entries.
 */
public class HomePresenter {
    /**
     * Returned unchanged by getMinDeviceCount.
     */
    static final int MIN_DEVICE_COUNT = 1;
    private final Activity activity;
    private final IPullView view;
    private final FamilyManager family = FamilyManager.getInstance();
    /**
     * Held in a field because onDestroy must remove the same instance that the constructor added.
     */
    private final Runnable homeChanged = this::onHomeChanged;
    private FuncPopupHolder funcPopup;
    /**
     * True only while refreshData runs setHomeList, so any change callback fired during it leaves
     * the view alone; refreshData updates the name and loads the home itself right after.
     */
    private boolean settingHomes;
    /**
     * Set in onDestroy; the cloud callbacks check it because they can arrive after the page is
     * gone.
     */
    private boolean destroyed;

    public HomePresenter(Activity activity, IPullView view) {
        this.activity = activity;
        this.view = view;
        family.addHomeChangeListener(homeChanged);
    }

    private void onHomeChanged() {
        // Skipped while refreshData is storing a fresh list, because that path updates the view on
        // its own.
        if (!settingHomes) {
            view.updateFamilyName(family.getCurrentHomeName());
            view.onFamilyUpdated();
        }
    }

    public void onViewInit() {
        view.updateHeadPic();
    }

    public void prepareData() {
        onRefreshStart();
    }

    public void onRefreshStart() {
        // Only shows or hides the offline tip; no data is requested here, and loading starts from
        // startLoad.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            view.hideNetWorkTipView();
        } else {
            view.showNetWorkTipView(R.string.homepage_network_unavailable);
        }
    }

    public void startLoad() {
        refreshData();
    }

    public void refreshData() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homes) {
                if (destroyed) {
                    return;
                }
                settingHomes = true;
                family.setHomeList(homes);
                settingHomes = false;
                view.updateToolbar(hasCurrentHome());
                // A current home id of 0 means no home; in that case the view is cleared, shown
                // without a dashboard, and its load is reported finished.
                if (hasCurrentHome()) {
                    view.updateFamilyName(family.getCurrentHomeName());
                    loadHome(family.getCurrentHomeId());
                } else {
                    view.clearUICache();
                    view.updateDashboard(false);
                    view.loadFinish();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // failed is shared with loadHome, so both requests end the loading state the same
                // way.
                failed();
            }
        });
    }

    private void loadHome(long homeId) {
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean home) {
                if (destroyed) {
                    return;
                }
                // The list items come from the shared data manager, which is reloaded and sorted
                // by home order; the HomeBean received here supplies only the rooms and devices.
                FamilyHomeDataManager data = FamilyHomeDataManager.getInstance();
                data.reload();
                data.sortByHomeOrder();
                List<HomeItemUIBean> items = data.getItems();
                List<RoomUIBean> rooms = new ArrayList<>();
                // An "all devices" tab with room id 0 comes first when there is at least one item
                // or one room; with neither, the room list stays empty.
                if (!items.isEmpty() || !home.getRooms().isEmpty()) {
                    rooms.add(new RoomUIBean(0, activity.getString(R.string.homepage_all_devices)));
                }
                for (RoomBean room : home.getRooms()) {
                    rooms.add(new RoomUIBean(room.getRoomId(), room.getName()));
                }
                boolean hasCamera = false;
                for (DeviceBean device : home.getDeviceList()) {
                    // One device of category "sp" is enough; |= keeps the flag true once it is
                    // set.
                    hasCamera |= "sp".equals(device.getCategory());
                }
                String savedStyle = SharedPrefsHelper.getString("home_list_type");
                // A saved style name takes precedence and must match a Style constant for valueOf.
                // With none saved, more than 10 items chooses TYPE_MULTI: 11 items gives
                // TYPE_MULTI and 10 gives TYPE_FEW.
                Style style = TextUtils.isEmpty(savedStyle) ? (items.size() > 10 ? Style.TYPE_MULTI : Style.TYPE_FEW) : Style.valueOf(savedStyle);
                view.showUpdateBt(false);
                view.updateData(new HomeProperty(style), rooms, items);
                view.updateDashboard(true);
                view.setIpcPreviewVisible(hasCamera);
                // loadFinish comes last, so the view leaves its loading state only after the data,
                // dashboard and camera preview are set.
                view.startBluetoothScan();
                view.loadFinish();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                failed();
            }
        });
    }

    private void failed() {
        // After onDestroy the view is not touched.
        if (!destroyed) {
            view.updateNoneDataByError();
            view.loadFinish();
        }
    }

    public boolean hasCurrentHome() {
        return family.getCurrentHomeId() != 0;
    }

    public int getMinDeviceCount() {
        return MIN_DEVICE_COUNT;
    }

    public void onHeadPicClick() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "personal_info"));
    }

    public void onSpeechClick() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "speech"));
    }

    public void onNetworkTipClick() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "netdiagnosis_home"));
    }

    public void onItemLongClick(HomeItemUIBean item) {
        // The long-pressed item's id is passed under "selectedUiBeanId" so the management page can
        // preselect it.
        activity.startActivity(new Intent(activity, DeviceManagementActivity.class).putExtra("selectedUiBeanId", item.getId()));
    }

    public void onAddDeviceClick() {
        // Created on first use and then reused, so onDestroy has at most one popup to dismiss.
        if (funcPopup == null) {
            funcPopup = new FuncPopupHolder(activity, this::onFuncClick);
        }
        funcPopup.show(activity.findViewById(R.id.toolbar_top_view), Style.TYPE_MULTI);
    }

    private void onFuncClick(View item) {
        funcPopup.dismiss();
        Bundle extras = new Bundle();
        extras.putLong("homeId", family.getCurrentHomeId());
        // Every popup entry other than the scan one opens the add-device route; both routes
        // receive the current home id in the extras.
        String route = item.getId() == R.id.homepage_func_scan ? "scan" : "device_add";
        UrlRouter.execute(UrlRouter.makeBuilder(activity, route).putExtras(extras));
    }

    public void onDestroy() {
        // Set first, so any cloud callback arriving from now on is ignored.
        destroyed = true;
        family.removeHomeChangeListener(homeChanged);
        if (funcPopup != null) {
            funcPopup.dismiss();
        }
    }
}
