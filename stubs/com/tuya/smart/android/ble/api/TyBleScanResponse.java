// Stand-in for the vendor BLE SDK's scan listener: one call per device found.
package com.tuya.smart.android.ble.api;

public interface TyBleScanResponse {
    void onResult(ScanDeviceBean scanDeviceBean);
}
