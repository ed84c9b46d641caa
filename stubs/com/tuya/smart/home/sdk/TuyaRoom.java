// Stand-in for the vendor SDK's handle on one room, working on the cloud stand-in.
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.IResultCallback;

import standin.DeviceCloud;

public class TuyaRoom {
    private final long roomId;

    TuyaRoom(long roomId) {
        this.roomId = roomId;
    }

    public void addDevice(String devId, IResultCallback callback) {
        DeviceCloud.moveToRoom(roomId, devId, callback);
    }
}
