package com.tuya.smart.deviceconfig.base.bean;

import java.util.List;

/**
 * A device type that can be added, with the pairing modes it supports.
 */
public class CategoryLevelThirdBean {
    public String name;
    public String icon;
    public String productId;
    public List<LinkModeBean> linkModes;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public List<LinkModeBean> getLinkModes() {
        return linkModes;
    }
}
