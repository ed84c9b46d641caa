/*
 * copyOf fills the fields from a Bluetooth scan result plus a name and an icon passed separately,
 * overwriting every field. Getters read five of the fields, and mac and productId have none. The
 * fields are public, so fastjson can fill them directly when the device list page parses its JSON
 * extra.
 */
package com.tuya.smart.deviceconfig.discover.bean;

import com.tuya.smart.android.ble.api.ScanDeviceBean;

/**
 * A device found by a Bluetooth scan, with its product's name and icon from the cloud.
 */
public class DiscoverDataBean {
    public String id;
    public String uuid;
    public String mac;
    public String productId;
    public String configType;
    public String deviceName;
    public String deviceIcon;

    public void copyOf(ScanDeviceBean device, String name, String icon) {
        id = device.getId();
        uuid = device.getUuid();
        mac = device.getMac();
        productId = device.getProductId();
        configType = device.getConfigType();
        deviceName = name;
        deviceIcon = icon;
    }

    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getConfigType() {
        return configType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }
}
