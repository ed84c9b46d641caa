package com.tuya.smart.deviceconfig.api;

/**
 * Told when a Bluetooth scan finds its first device.
 */
public interface IBleScanResponse {
    void onResponse();
}
