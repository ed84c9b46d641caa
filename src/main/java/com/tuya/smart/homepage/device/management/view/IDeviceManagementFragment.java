/*
 * Only declares methods: the whole list arrives through updateDeviceList, while onDeviceEvent
 * passes single changes as an action string and an item id.
 */
package com.tuya.smart.homepage.device.management.view;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.List;

/**
 * The device management page as its presenter drives it.
 */
public interface IDeviceManagementFragment {
    void updateDeviceList(List<HomeItemUIBean> homeItemUIBeans);

    void clearItemTags();

    void refreshAdapter();

    void showMessage(String text);

    void setRemoveButtonEnabled(boolean enabled);

    void finishHomePage();

    void onDeviceEvent(String action, String id);
}
