/*
 * Holds a room's id, its name and the ids of the devices in it, each with a getter and setter. The
 * id list is stored as passed, not copied, and is null until set.
 */
package com.tuya.smart.deviceconfig.base.bean;

import java.util.List;

public class RoomBaseBean {
    private long roomId;
    private String roomName;
    private List<String> deviceIdList;

    public long getRoomId() { return roomId; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public List<String> getDeviceIdList() { return deviceIdList; }
    public void setDeviceIdList(List<String> deviceIdList) { this.deviceIdList = deviceIdList; }
}
