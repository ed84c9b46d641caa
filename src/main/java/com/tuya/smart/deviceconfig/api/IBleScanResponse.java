package com.tuya.smart.deviceconfig.api;

/**
 * Told when a Bluetooth scan finds a device.
 */
public interface IBleScanResponse {
    void onResponse();
}
