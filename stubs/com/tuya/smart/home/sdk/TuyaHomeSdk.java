// Stand-in for the vendor's home SDK facade: every instance it hands out works on standin.Cloud.
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.sdk.TuyaSdk;

import standin.Cloud;

public class TuyaHomeSdk {

    public static void init(Application app) {
        TuyaSdk.init(app);
        Cloud.get();
    }

    public static TuyaUser getUserInstance() {
        return new TuyaUser();
    }

    public static TuyaData getDataInstance() {
        return new TuyaData();
    }

    public static TuyaHome newHomeInstance(long homeId) {
        return new TuyaHome(homeId);
    }

    public static TuyaHomeManager getHomeManagerInstance() {
        return new TuyaHomeManager();
    }
}
