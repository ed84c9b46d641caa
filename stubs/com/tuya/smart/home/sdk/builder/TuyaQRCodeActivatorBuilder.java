// Stand-in for the vendor SDK's builder of pairing a device by the QR code it shows.
package com.tuya.smart.home.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;

public class TuyaQRCodeActivatorBuilder {
    public String uuid;
    public long homeId;
    public long timeOut;
    public ITuyaSmartActivatorListener listener;

    public TuyaQRCodeActivatorBuilder setUuid(String uuid) { this.uuid = uuid; return this; }
    public TuyaQRCodeActivatorBuilder setHomeId(long homeId) { this.homeId = homeId; return this; }
    /**
     * This stub drops the context, while the SDK's builder keeps it for the pairing it starts.
     */
    public TuyaQRCodeActivatorBuilder setContext(Context context) { return this; }
    public TuyaQRCodeActivatorBuilder setTimeOut(long timeOut) { this.timeOut = timeOut; return this; }
    public TuyaQRCodeActivatorBuilder setListener(ITuyaSmartActivatorListener listener) { this.listener = listener; return this; }
}
