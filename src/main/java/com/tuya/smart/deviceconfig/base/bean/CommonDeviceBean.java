/*
 * Holds a device id with a plain getter and setter, nothing more.
 */
package com.tuya.smart.deviceconfig.base.bean;

public class CommonDeviceBean {
    private String devId;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
}
