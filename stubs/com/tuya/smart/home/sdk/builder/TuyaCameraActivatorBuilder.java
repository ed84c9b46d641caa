// Stand-in for the vendor SDK's camera activator builder.
package com.tuya.smart.home.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;

public class TuyaCameraActivatorBuilder {
    public String ssid;
    public String password;
    public String token;
    public long timeOut = 100;
    public ITuyaSmartCameraActivatorListener listener;

    /**
     * This stub drops the context, while the SDK's builder keeps it for the pairing it starts.
     */
    public TuyaCameraActivatorBuilder setContext(Context context) { return this; }
    public TuyaCameraActivatorBuilder setSsid(String ssid) { this.ssid = ssid; return this; }
    public TuyaCameraActivatorBuilder setPassword(String password) { this.password = password; return this; }
    public TuyaCameraActivatorBuilder setToken(String token) { this.token = token; return this; }
    public TuyaCameraActivatorBuilder setTimeOut(long timeOut) { this.timeOut = timeOut; return this; }
    public TuyaCameraActivatorBuilder setListener(ITuyaSmartCameraActivatorListener listener) { this.listener = listener; return this; }
}
