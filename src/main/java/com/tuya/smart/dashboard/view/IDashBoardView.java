package com.tuya.smart.dashboard.view;

import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuyasmart.stencil.bean.home.HomeTipBean;

import java.util.ArrayList;

/**
 * The dashboard header as its presenter sees it: items, the no-location tip, the weather, and
 * the failures of weather and items.
 */
public interface IDashBoardView {
    void updateDashboardView(ArrayList<DashBoardBean> dashboardList);

    void showHomeTip(HomeTipBean home);

    void updateWeather(WeatherBean weather);

    void onWeatherFailure();

    void onDashboardFailure();
}
