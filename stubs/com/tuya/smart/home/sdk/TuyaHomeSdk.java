// Stand-in for the vendor's home SDK facade: every instance it hands out works on standin.Cloud.
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.ble.TuyaBleOperator;
import com.tuya.smart.sdk.TuyaSdk;

import standin.Cloud;

public class TuyaHomeSdk {
    private static final TuyaBleOperator BLE_OPERATOR = new TuyaBleOperator();

    public static void init(Application app) {
        TuyaSdk.init(app);
        Cloud.get();
    }

    public static TuyaBleOperator getBleOperator() {
        return BLE_OPERATOR;
    }
}
