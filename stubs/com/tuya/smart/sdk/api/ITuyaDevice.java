// Stand-in for the vendor SDK's handle on one device.
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    void removeDevice(IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);
}
