// Stand-in for the vendor BLE SDK's scan type: single-mode devices or mesh devices.
package com.tuya.smart.android.ble.api;

public enum ScanType {
    SINGLE, MESH
}
