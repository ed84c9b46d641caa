// Stand-in for the vendor SDK's builder of pairing a wired gateway.
package com.tuya.smart.home.sdk.builder;

import android.content.Context;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;

public class TuyaGwActivatorBuilder {
    public String token;
    public HgwBean hgwBean;
    public long timeOut;
    public ITuyaSmartActivatorListener listener;

    /**
     * This stub drops the context, while the SDK's builder keeps it for the pairing it starts.
     */
    public TuyaGwActivatorBuilder setContext(Context context) { return this; }
    public TuyaGwActivatorBuilder setToken(String token) { this.token = token; return this; }
    public TuyaGwActivatorBuilder setHgwBean(HgwBean hgwBean) { this.hgwBean = hgwBean; return this; }
    public TuyaGwActivatorBuilder setTimeOut(long timeOut) { this.timeOut = timeOut; return this; }
    public TuyaGwActivatorBuilder setListener(ITuyaSmartActivatorListener listener) { this.listener = listener; return this; }
}
