/*
 * The presenter sends all content in one updateData call, with the Style holder, the room pages
 * and the cards together. The other methods switch single parts of the page, and isSwipeRefreshing
 * alone answers back.
 */
package com.tuya.smart.homepage.view.classic.fragment;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

/**
 * The home page as its presenter sees it.
 */
public interface IPullView {
    boolean isSwipeRefreshing();

    void showUpdateBt(boolean show);

    void updateToolbar(boolean isHome);

    void updateDashboard(boolean showDashboard);

    void updateHeadPic();

    void onFamilyUpdated();

    void updateFamilyName(String name);

    void clearUICache();

    void updateNoneDataByError();

    void updateData(HomeProperty property, List<RoomUIBean> roomUIBeans, List<HomeItemUIBean> uiBeans);

    void loadFinish();

    void showNetWorkTipView(int msgResId);

    void hideNetWorkTipView();

    void setIpcPreviewVisible(boolean visible);

    void startBluetoothScan();
}
