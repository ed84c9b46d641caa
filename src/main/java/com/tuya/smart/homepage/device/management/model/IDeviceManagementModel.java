package com.tuya.smart.homepage.device.management.model;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;

import java.util.List;

/**
 * Saves the home's device order; the message getters give the messages it answers with
 * (order saved, order not saved, home data loaded).
 */
public interface IDeviceManagementModel {
    void saveDeviceOrder(List<DeviceAndGroupInHomeBean> devIds);

    int getOrderSavedMessage();

    int getOrderNotSavedMessage();

    int getDataLoadedMessage();
}
