// Stand-in for the vendor's home SDK facade: every instance it hands out works on standin.Cloud.
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;

import standin.Cloud;

public class TuyaHomeSdk {

    public static void init(Application app) {
        TuyaSdk.init(app);
        Cloud.get();
    }

    public static TuyaHomeDataManager getDataInstance() {
        return new TuyaHomeDataManager();
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new TuyaDevice(devId);
    }

    public static TuyaRoom newRoomInstance(long roomId) {
        return new TuyaRoom(roomId);
    }
}
