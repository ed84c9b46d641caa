/*
 * Id, name, room and online state are fixed by the constructor. Group, shared, client sort id and
 * tag are set afterwards and default to false, false, 0 and null. getTitle returns the same text
 * as getName. Without equals or hashCode, two cards with the same id are still different keys.
 */
package com.tuya.smart.homepage.view.bean;

/**
 * A device or group card of the home page.
 */
public class HomeItemUIBean {
    /**
     * A device id, or, for a group, its numeric id as a string.
     */
    private final String id;
    private final String name;
    private final long roomId;
    private final boolean online;
    private boolean group;
    private boolean shared;
    /**
     * Set by sortByHomeOrder, and higher for cards that the home orders earlier.
     */
    private long clientSortId;
    private Object tag;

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

    public String getTitle() {
        return name;
    }

    public long getRoomId() {
        return roomId;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public long getClientSortId() {
        return clientSortId;
    }

    public void setClientSortId(long clientSortId) {
        this.clientSortId = clientSortId;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
