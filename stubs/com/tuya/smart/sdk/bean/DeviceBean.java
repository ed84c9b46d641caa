// Stand-in for the vendor SDK's device bean.
package com.tuya.smart.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class DeviceBean {
    public String devId;
    public String name;
    public String iconUrl;
    public String productId;
    public String uuid;
    public long roomId;
    public boolean isOnline;
    public String category;
    public boolean isZigBeeSubDev;
    public boolean is433SubDev;
    public boolean isInfraredSubDev;
    public boolean isShared;
    public int displayOrder;
    public Map<String, Object> dps = new HashMap<>();
    public boolean isBleMesh;
    public String meshId;
    public String nodeId;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public long getRoomId() { return roomId; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public Boolean getIsOnline() { return isOnline; }
    public void setIsOnline(Boolean isOnline) { this.isOnline = isOnline; }
    public boolean isZigBeeSubDev() { return isZigBeeSubDev; }
    public boolean isBleMesh() { return isBleMesh; }
    public String getMeshId() { return meshId; }
    public String getNodeId() { return nodeId; }
    public void setNodeId(String nodeId) { this.nodeId = nodeId; }
}
