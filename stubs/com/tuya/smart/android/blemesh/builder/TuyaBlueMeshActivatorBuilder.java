// Stand-in for the vendor SDK's builder of pairing mesh devices through a Wi-Fi gateway.
package com.tuya.smart.android.blemesh.builder;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.util.List;

public class TuyaBlueMeshActivatorBuilder {
    public String ssid;
    public String password;
    public List<SearchDeviceBean> searchDeviceBeans;
    public BlueMeshBean blueMeshBean;
    public long homeId;
    public ITuyaBlueMeshActivatorListener listener;

    public TuyaBlueMeshActivatorBuilder setWifiSsid(String ssid) { this.ssid = ssid; return this; }
    public TuyaBlueMeshActivatorBuilder setWifiPassword(String password) { this.password = password; return this; }
    public TuyaBlueMeshActivatorBuilder setSearchDeviceBeans(List<SearchDeviceBean> beans) { this.searchDeviceBeans = beans; return this; }
    /**
     * setVersion drops its argument in this stub, unlike the vendor SDK's builder, which keeps the
     * mesh version for the pairing it builds.
     */
    public TuyaBlueMeshActivatorBuilder setVersion(String version) { return this; }
    public TuyaBlueMeshActivatorBuilder setBlueMeshBean(BlueMeshBean bean) { this.blueMeshBean = bean; return this; }
    public TuyaBlueMeshActivatorBuilder setHomeId(long homeId) { this.homeId = homeId; return this; }
    public TuyaBlueMeshActivatorBuilder setTuyaBlueMeshActivatorListener(ITuyaBlueMeshActivatorListener listener) { this.listener = listener; return this; }
}
