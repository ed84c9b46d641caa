// Stand-in for the vendor SDK's mesh bean: a home's Bluetooth mesh network.
package com.tuya.smart.sdk.bean;

public class BlueMeshBean {
    public String meshId;

    public String getMeshId() { return meshId; }
    public void setMeshId(String meshId) { this.meshId = meshId; }
}
