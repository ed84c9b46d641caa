package com.tuya.smart.deviceconfig.base.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A device the search page found: its uuid, the id its pairing runs under, what the scan said
 * (data), its pairing status and, once known, the device.
 */
public class DeviceScanConfigBean {
    private String uuid;
    private String deviceConfigId;
    private Object data;
    private String extra;
    private int configStatus;
    private int deviceType;
    private DeviceBean deviceBean;

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getDeviceConfigId() { return deviceConfigId; }
    public void setDeviceConfigId(String deviceConfigId) { this.deviceConfigId = deviceConfigId; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public int getConfigStatus() { return configStatus; }
    public void setConfigStatus(int configStatus) { this.configStatus = configStatus; }
    public int getDeviceType() { return deviceType; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public DeviceBean getDeviceBean() { return deviceBean; }
    public void setDeviceBean(DeviceBean deviceBean) { this.deviceBean = deviceBean; }
}
