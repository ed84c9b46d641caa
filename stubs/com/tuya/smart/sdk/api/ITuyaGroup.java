// Stand-in for the vendor SDK's handle on one device group.
package com.tuya.smart.sdk.api;

public interface ITuyaGroup {
    void dismissGroup(IResultCallback callback);
}
