// Stand-in for the vendor SDK's SIG mesh bean.
package com.tuya.smart.sdk.bean;

public class SigMeshBean {
    private String meshId;

    public String getMeshId() { return meshId; }
    public void setMeshId(String meshId) { this.meshId = meshId; }
}
