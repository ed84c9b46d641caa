/*
 * Implementers must supply all nine methods. AbsDeviceService's notify methods call
 * onGroupDismissed, onDeviceRemoved and onDevicesAdded.
 */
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

    void onGroupDismissed(long groupId);

    void b(long devId);

    /**
     * bind receives the show flag passed to AbsDeviceService.notifyDevicesAdded.
     */
    void onDevicesAdded(List<String> devIds, boolean bind);

    void onDeviceRemoved(String devId);

    void onDeviceRenamed(String devId, String newName);

    void a();

    void onGroupRenamed(long groupId, String newName);
}
