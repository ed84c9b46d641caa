// Stand-in for the vendor SDK's multi-control group: device datapoints that switch together.
package com.tuya.smart.android.device.bean;

import java.util.ArrayList;
import java.util.List;

public class MultiControlBean {
    private int id;
    private String groupName;
    private List<GroupDetail> groupDetail = new ArrayList<>();

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public List<GroupDetail> getGroupDetail() { return groupDetail; }
    public void setGroupDetail(List<GroupDetail> groupDetail) { this.groupDetail = groupDetail; }

    public static class GroupDetail {
        private String devId;
        private String dpId;

        public GroupDetail() {
        }

        public GroupDetail(String devId, String dpId) {
            this.devId = devId;
            this.dpId = dpId;
        }

        public String getDevId() { return devId; }
        public void setDevId(String devId) { this.devId = devId; }
        public String getDpId() { return dpId; }
        public void setDpId(String dpId) { this.dpId = dpId; }
    }
}
