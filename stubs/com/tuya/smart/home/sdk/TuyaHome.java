// Stand-in for the vendor SDK's home instance: answers from the cloud stand-in on the main looper.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import standin.Cloud;

public class TuyaHome {
    private final long homeId;

    TuyaHome(long homeId) {
        this.homeId = homeId;
    }

    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        Cloud cloud = Cloud.get();
        cloud.post(() -> {
            HomeBean home = cloud.user == null ? null : cloud.home(homeId);
            if (home == null) {
                callback.onError("HOME_NOT_FOUND", "no home " + homeId);
            } else {
                callback.onSuccess(home);
            }
        });
    }

    /** The home as the SDK last had it from the cloud. */
    public HomeBean getHomeBean() {
        return Cloud.get().home(homeId);
    }
}
