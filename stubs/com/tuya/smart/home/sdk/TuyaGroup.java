// Stand-in for the vendor SDK's group handles (plain and mesh), working on the cloud stand-in.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;

import standin.DeviceCloud;

class TuyaGroup implements ITuyaGroup, ITuyaBlueMeshGroup {
    private final long groupId;

    TuyaGroup(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public void dismissGroup(IResultCallback callback) {
        DeviceCloud.dismissGroup(groupId, callback);
    }
}
