package com.tuya.smart.deviceconfig.base.bean;

/**
 * A device's room choice on the result page: the room tapped and whether it is now chosen.
 */
public class DeviceBaseBean {
    private final String devId;
    private final long roomId;
    private final boolean checked;

    public DeviceBaseBean(String devId, long roomId, boolean checked) {
        this.devId = devId;
        this.roomId = roomId;
        this.checked = checked;
    }

    public String getDevId() { return devId; }
    public long getRoomId() { return roomId; }
    public boolean isChecked() { return checked; }
}
