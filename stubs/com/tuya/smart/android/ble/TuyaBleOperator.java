// Stand-in for the vendor BLE SDK's scanner: a timed scan reports the device stand-in's nearby
// devices (cloud.json "nearby") of the asked type that no home has bound yet, one a second.
package com.tuya.smart.android.ble;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

import standin.Cloud;

public class TuyaBleOperator {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void startLeScan(int timeoutMillis, ScanType type, TyBleScanResponse response) {
        stopLeScan();
        List<ScanDeviceBean> nearby = Cloud.get().seed.getJSONArray("nearby").toJavaList(ScanDeviceBean.class);
        long delay = 0;
        for (ScanDeviceBean device : nearby) {
            if (type.name().equals(device.getScanType()) && !isBound(device.getUuid())) {
                delay += 1000;
                if (delay <= timeoutMillis) {
                    main.postDelayed(() -> response.onResult(device), delay);
                }
            }
        }
    }

    public void stopLeScan() {
        main.removeCallbacksAndMessages(null);
    }

    private static boolean isBound(String uuid) {
        for (HomeBean home : Cloud.get().homes) {
            for (DeviceBean device : home.getDeviceList()) {
                if (uuid.equals(device.getUuid())) {
                    return true;
                }
            }
        }
        return false;
    }
}
