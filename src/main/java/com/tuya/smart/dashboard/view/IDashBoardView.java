package com.tuya.smart.dashboard.view;

import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuyasmart.stencil.bean.home.HomeTipBean;

import java.util.ArrayList;

/**
 * The dashboard header as its presenter sees it: items, the no-location tip, the weather, and
 * the failures of weather (a()) and items (b()).
 */
public interface IDashBoardView {
    void a(ArrayList<DashBoardBean> dashboardList);

    void a(HomeTipBean home);

    void a(WeatherBean weather);

    void a();

    void b();
}
