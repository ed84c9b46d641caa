package com.tuya.smart.ipc.ap.bean;

/**
 * A camera's hotspot state and settings, as the camera reports them.
 */
public class APBean {
    public int is_ap;
    public int ap_enable;
    public int ap_status;
    public String apssid;
    public String appwd;
    public int errcode;
}
