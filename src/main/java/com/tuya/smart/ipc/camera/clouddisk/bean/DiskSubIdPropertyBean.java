/*
 * Mutable holder for one cloud disk node: node id, open state and a local error code, defaulting
 * to null, false and null; ICameraCloudDiskModel.setSubDiskOpen takes it.
 */
package com.tuya.smart.ipc.camera.clouddisk.bean;

public class DiskSubIdPropertyBean {
    private String nodeId;
    private boolean openStatus;
    private String errorLocalCode;

    public String getNodeId() { return nodeId; }
    public void setNodeId(String nodeId) { this.nodeId = nodeId; }
    public boolean isOpenStatus() { return openStatus; }
    public void setOpenStatus(boolean openStatus) { this.openStatus = openStatus; }
    public String getErrorLocalCode() { return errorLocalCode; }
    public void setErrorLocalCode(String errorLocalCode) { this.errorLocalCode = errorLocalCode; }
}
