package com.tuya.smart.deviceconfig.base.bean;

/**
 * A device on the pairing result page: added, or failed with an error code.
 */
public class DevConfigFacadeBean {
    private String devId;
    private String name;
    private String errorCode;

    public DevConfigFacadeBean(String devId, String name, String errorCode) {
        this.devId = devId;
        this.name = name;
        this.errorCode = errorCode;
    }

    public String getDevId() { return devId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getErrorCode() { return errorCode; }
}
