package com.tuya.smart.scene.base.bean;

/**
 * One page of the scene guide: its text and image.
 */
public class BannerLeadBean {
    public String context;
    public String iconUrl;
}
