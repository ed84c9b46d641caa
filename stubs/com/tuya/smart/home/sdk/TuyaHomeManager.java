// Stand-in for the vendor SDK's home manager: the signed-in user's homes in the cloud stand-in.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;

import java.util.ArrayList;

import standin.Cloud;

public class TuyaHomeManager {
    public void queryHomeList(ITuyaGetHomeListCallback callback) {
        Cloud cloud = Cloud.get();
        cloud.post(() -> {
            if (cloud.user == null) {
                callback.onError("USER_SESSION_INVALID", "not signed in");
            } else {
                callback.onSuccess(new ArrayList<>(cloud.homes));
            }
        });
    }
}
