// Stand-in for the vendor's home SDK facade: every instance it hands out works on standin.Cloud.
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.sdk.TuyaSdk;

import standin.Activators;
import standin.Cloud;
import standin.CloudUser;
import standin.Home;

public class TuyaHomeSdk {

    public static void init(Application app) {
        TuyaSdk.init(app);
        Cloud.get();
        PluginManager.registerService(ITuyaUserPlugin.class, TuyaHomeSdk::getUserInstance);
    }

    public static ITuyaUser getUserInstance() {
        return CloudUser.INSTANCE;
    }

    public static Activators getActivatorInstance() {
        return Activators.INSTANCE;
    }

    public static Activators getBleManager() {
        return Activators.INSTANCE;
    }

    public static Activators getTuyaBlueMeshConfig() {
        return Activators.INSTANCE;
    }

    public static Home newHomeInstance(long homeId) {
        return new Home(homeId);
    }
}
