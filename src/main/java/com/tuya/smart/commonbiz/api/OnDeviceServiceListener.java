package com.tuya.smart.commonbiz.api;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Hears the device service's news of the home's devices and groups.
 */
public interface OnDeviceServiceListener {
    void a(List<DeviceBean> deviceBeans);

    void b(List<GroupBean> groupBeans);

    void a(long groupId);

    void b(long devId);

    void a(List<String> devIds, boolean bind);

    void a(String devId);

    void a(String devId, String newName);

    void a();

    void a(long groupId, String newName);
}
