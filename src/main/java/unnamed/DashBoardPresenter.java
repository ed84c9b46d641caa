/*
 * Fetches weather and dashboard items for one home, passes each answer to the view, and opens
 * detail routes for that home. The home id stored by refresh is the one every request and route
 * uses. The home-change listener calls requestData, so a new current home reloads both. onDestroy
 * must be called to remove that listener and release the Business object.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.view.IDashBoardView;
import com.tuyasmart.stencil.bean.home.HomeTipBean;

import java.util.ArrayList;

/**
 * Loads the current home's weather and dashboard items from the cloud, again when the home changes.
 */
public class DashBoardPresenter {
    private final Activity activity;
    private final IDashBoardView view;
    private final Business business = new Business();
    /**
     * Kept in a field because a method reference makes a new object each time, and removal in
     * onDestroy needs the same instance that was added.
     */
    private final Runnable homeChanged = this::requestData;
    private long homeId;

    public DashBoardPresenter(Activity activity, IDashBoardView view) {
        this.activity = activity;
        this.view = view;
        FamilyManager.getInstance().addHomeChangeListener(homeChanged);
    }

    public void requestData() {
        refresh(FamilyManager.getInstance().getCurrentHomeId(), 0, null);
    }

    public void refresh(long homeId, int newDeviceNum, JSONObject value) {
        this.homeId = homeId;
        // Home id 0 sends nothing, yet it is still stored, so a later open passes 0.
        if (homeId == 0) {
            return;
        }
        // The two requests run on their own, and weather and dashboard each succeed or fail
        // separately.
        business.asyncRequest(params("smart.home.weather.get"), WeatherBean.class, new Business.ResultListener<WeatherBean>() {
            @Override
            public void onFailure(BusinessResponse response, WeatherBean result, String apiName) {
                // A home without a location gets the location tip instead of a weather error.
                if ("NO_LOCATION".equals(response.getErrorCode())) {
                    view.showHomeTip(new HomeTipBean(R.drawable.homepage_dashboard_day));
                } else {
                    view.onWeatherFailure();
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, WeatherBean result, String apiName) {
                view.updateWeather(result);
            }
        });
        business.asyncArrayList(params("smart.home.dashboard.get"), DashBoardBean.class, new Business.ResultListener<ArrayList<DashBoardBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<DashBoardBean> result, String apiName) {
                view.onDashboardFailure();
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<DashBoardBean> result, String apiName) {
                view.updateDashboardView(result);
            }
        });
    }

    private ApiParams params(String apiName) {
        ApiParams params = new ApiParams(apiName, "1.0");
        params.setSessionRequire(true);
        // gid ties the request to the stored home.
        params.setGid(homeId);
        return params;
    }

    public void onDashboardClicked() {
        // Uses the activity given at construction, while openLocationSetting uses the one passed
        // in.
        open(activity, "dashboard_detail");
    }

    public void openLocationSetting(Activity activity) {
        open(activity, "home_location_setting");
    }

    private void open(Activity activity, String route) {
        Bundle extras = new Bundle();
        extras.putLong("homeId", homeId);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, route).putExtras(extras));
    }

    public void onDestroy() {
        FamilyManager.getInstance().removeHomeChangeListener(homeChanged);
        business.onDestroy();
    }
}
