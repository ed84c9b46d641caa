// Stand-in for the vendor SDK's Bluetooth pairing error bean.
package com.tuya.smart.android.ble.api;

public class ConfigErrorBean {
    public String errorCode;
    public String errorMsg;
    public String iconUrl;
    public String devId;
    public String name;
}
