// Stand-in for the vendor SDK's data cache: reads the cloud stand-in's homes.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import standin.Cloud;

public class TuyaData {
    public List<DeviceBean> getHomeDeviceList(long homeId) {
        HomeBean home = Cloud.get().home(homeId);
        return home == null ? null : new ArrayList<>(home.getDeviceList());
    }
}
