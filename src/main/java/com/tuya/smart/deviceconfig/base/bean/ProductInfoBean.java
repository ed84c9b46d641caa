package com.tuya.smart.deviceconfig.base.bean;

/**
 * The cloud's name and icon of a product.
 */
public class ProductInfoBean {
    public String name;
    public String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
