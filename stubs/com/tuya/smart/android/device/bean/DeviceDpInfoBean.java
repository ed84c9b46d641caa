// Stand-in for the vendor SDK's datapoint of a device.
package com.tuya.smart.android.device.bean;

public class DeviceDpInfoBean {
    public String dpId;
    public Object value;
}
