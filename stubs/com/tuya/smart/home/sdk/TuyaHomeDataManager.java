// Stand-in for the vendor home SDK's data cache: reads the cloud stand-in's state.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

import standin.Cloud;
import standin.DeviceCloud;

public class TuyaHomeDataManager {
    public DeviceBean getDeviceBean(String devId) {
        return DeviceCloud.device(devId);
    }

    public GroupBean getGroupBean(long groupId) {
        return DeviceCloud.group(groupId);
    }

    public HomeBean getHomeBean(long homeId) {
        return Cloud.get().home(homeId);
    }

    public List<DeviceBean> getHomeDeviceList(long homeId) {
        HomeBean home = Cloud.get().home(homeId);
        return home == null ? null : new ArrayList<>(home.getDeviceList());
    }

    public List<RoomBean> getHomeRoomList(long homeId) {
        HomeBean home = Cloud.get().home(homeId);
        return home == null ? new ArrayList<>() : new ArrayList<>(home.getRooms());
    }

    public void queryDev(String devId, ITuyaDataCallback<DeviceBean> callback) {
        DeviceBean device = DeviceCloud.device(devId);
        Cloud.get().post(() -> {
            if (device == null) {
                callback.onError("DEVICE_NOT_FOUND", "no device " + devId);
            } else {
                callback.onSuccess(device);
            }
        });
    }
}
