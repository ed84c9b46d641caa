/*
 * Binds a device to gid by token, by uuid, by IMEI or by code, the last two with extra parameters.
 * Each call reports through an IDataCallBack, and onDestroy is the model's teardown hook.
 */
package com.tuya.smart.deviceconfig.data.imodel;

import com.tuya.smart.deviceconfig.data.callback.IDataCallBack;

import java.util.Map;

public interface IDeviceBindModel {
    void bindDevice(long gid, String token, String timeZoneId, IDataCallBack dataCallBack);

    void bindDeviceByUuid(long gid, String uuid, String timeZoneId, IDataCallBack dataCallBack);

    void bindGprsDevice(long gid, String imei, Map<String, Object> param, IDataCallBack dataCallBack);

    void bindNbDevice(long gid, String code, Map<String, Object> param, IDataCallBack dataCallBack);

    void onDestroy();
}
