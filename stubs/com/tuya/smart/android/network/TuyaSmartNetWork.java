// Stand-in for the vendor SDK's network settings: the cloud stand-in's region.
package com.tuya.smart.android.network;

import standin.Cloud;

public class TuyaSmartNetWork {
    public static String getRegion() {
        return Cloud.get().seed.getString("region");
    }
}
