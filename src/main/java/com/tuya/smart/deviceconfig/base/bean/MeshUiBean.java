package com.tuya.smart.deviceconfig.base.bean;

/**
 * A mesh device that joined, as the pairing result lists it.
 */
public class MeshUiBean {
    public String name;
    public String devId;
    public String iconUrl;
    public String nodeId;

    public MeshUiBean(String name, String devId, String iconUrl, String nodeId) {
        this.name = name;
        this.devId = devId;
        this.iconUrl = iconUrl;
        this.nodeId = nodeId;
    }
}
