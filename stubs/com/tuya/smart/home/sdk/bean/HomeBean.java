// Stand-in for the vendor SDK's home bean: a home with its rooms, devices and groups.
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {
    private long homeId;
    private String name;
    private String geoName;
    private boolean admin;
    private List<RoomBean> rooms = new ArrayList<>();
    private List<DeviceBean> devices = new ArrayList<>();
    private List<GroupBean> groups = new ArrayList<>();
    private List<BlueMeshBean> meshList = new ArrayList<>();

    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getGeoName() { return geoName; }
    public void setGeoName(String geoName) { this.geoName = geoName; }
    public boolean isAdmin() { return admin; }
    public void setAdmin(boolean admin) { this.admin = admin; }
    public List<RoomBean> getRooms() { return rooms; }
    public void setRooms(List<RoomBean> rooms) { this.rooms = rooms; }
    public List<DeviceBean> getDeviceList() { return devices; }
    public void setDevices(List<DeviceBean> devices) { this.devices = devices; }
    public List<GroupBean> getGroupList() { return groups; }
    public void setGroups(List<GroupBean> groups) { this.groups = groups; }
    public List<BlueMeshBean> getMeshList() { return meshList; }
    public void setMeshList(List<BlueMeshBean> meshList) { this.meshList = meshList; }
}
