package com.tuya.smart.deviceconfig.base.bean;

/**
 * One pairing mode of a device type, as a ConfigMode code.
 */
public class LinkModeBean {
    public int linkMode;

    public int getLinkMode() {
        return linkMode;
    }
}
