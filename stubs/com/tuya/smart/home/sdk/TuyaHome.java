// Stand-in for the vendor home SDK's handle on one home, working on the cloud stand-in.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

import standin.Cloud;
import standin.DeviceCloud;

public class TuyaHome {
    private final long homeId;

    TuyaHome(long homeId) {
        this.homeId = homeId;
    }

    public HomeBean getHomeBean() {
        return Cloud.get().home(homeId);
    }

    public void sortDevInHome(String homeId, List<DeviceAndGroupInHomeBean> list, IResultCallback callback) {
        DeviceCloud.sort(homeId, list, callback);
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
}
