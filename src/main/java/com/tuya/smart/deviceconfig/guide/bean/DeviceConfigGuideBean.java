package com.tuya.smart.deviceconfig.guide.bean;

/**
 * One page of the pairing guide.
 */
public class DeviceConfigGuideBean {
    public String title;
    public String icon;
    public String content;
}
