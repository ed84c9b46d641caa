// Stand-in for the vendor SDK's geofence service interface, which the app's plugin implements.
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.sdk.bean.LocationInfo;

public interface ITuyaGeoFencePlugin {
    void addGeoFence(int geoFenceType, LocationInfo info, OnTuyaGeoFenceStatusListener listener);

    void removeAllGeoFence(OnTuyaGeoFenceStatusListener listener);

    void removeGeoFence(String geoFenceId, OnTuyaGeoFenceStatusListener listener);

    void batchRegisterGeoFenceFromRemote();

    void report(String fenceId, String action);
}
