package com.tuya.smart.homepage.view.bean;

/**
 * One page of the home page: a room, or all devices (room id 0).
 */
public class RoomUIBean {
    private final long roomId;
    private final String name;

    public RoomUIBean(long roomId, String name) {
        this.roomId = roomId;
        this.name = name;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }
}
