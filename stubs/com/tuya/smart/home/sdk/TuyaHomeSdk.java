// Stand-in for the vendor's home SDK facade: every instance it hands out works on standin.Cloud.
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.ble.TuyaBleOperator;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.sdk.TuyaSdk;

import standin.Cloud;
import standin.CloudUser;

public class TuyaHomeSdk {
    private static final TuyaBleOperator BLE_OPERATOR = new TuyaBleOperator();

    public static void init(Application app) {
        TuyaSdk.init(app);
        Cloud.get();
        PluginManager.registerService(ITuyaUserPlugin.class, TuyaHomeSdk::getUserInstance);
    }

    public static TuyaBleOperator getBleOperator() {
        return BLE_OPERATOR;
    }
    public static ITuyaUser getUserInstance() {
        return CloudUser.INSTANCE;
    }
}
