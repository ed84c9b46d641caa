// Stand-in for the vendor SDK's entry in a home's list of devices that multi-control can link.
package com.tuya.smart.android.device.bean;

public class MultiControlDevInfoBean {
    public String devId;
    public String name;
    public boolean inRelation;
}
