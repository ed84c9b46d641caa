/*
 * Carries only a device id, read through its getter.
 */
package com.tuya.smart.deviceconfig.base.bean;

public class DevVirtualAdd {
    public String devId;

    public String getDevId() { return devId; }
}
