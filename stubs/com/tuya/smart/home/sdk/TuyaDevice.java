// Stand-in for the vendor SDK's device handles (plain and mesh), working on the cloud stand-in.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import standin.DeviceCloud;

class TuyaDevice implements ITuyaDevice, ITuyaBlueMeshDevice {
    private final String devId;

    TuyaDevice(String devId) {
        this.devId = devId;
    }

    @Override
    public void removeDevice(IResultCallback callback) {
        DeviceCloud.removeDevice(devId, callback);
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        DeviceCloud.renameDevice(devId, name, callback);
    }
}
