package com.tuya.smart.homepage.view.bean;

/**
 * A device or group card of the home page.
 */
public class HomeItemUIBean {
    private final String id;
    private final String name;
    private final long roomId;
    private final boolean online;

    public HomeItemUIBean(String id, String name, long roomId, boolean online) {
        this.id = id;
        this.name = name;
        this.roomId = roomId;
        this.online = online;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getRoomId() {
        return roomId;
    }

    public boolean isOnline() {
        return online;
    }
}
