package com.tuya.smart.homepage.device.management.model;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;

import java.util.List;

/**
 * Saves the home's device order; a(), b() and c() are the messages it answers with
 * (order saved, order not saved, home data loaded).
 */
public interface IDeviceManagementModel {
    void a(List<DeviceAndGroupInHomeBean> devIds);

    int a();

    int b();

    int c();
}
