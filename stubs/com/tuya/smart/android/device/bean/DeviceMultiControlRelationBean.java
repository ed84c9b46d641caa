// Stand-in for the vendor SDK's multi-control relation of a device: its groups and datapoints.
package com.tuya.smart.android.device.bean;

import java.util.ArrayList;
import java.util.List;

public class DeviceMultiControlRelationBean {
    public List<MultiControlBean> mcGroups = new ArrayList<>();
    public List<DeviceDpInfoBean> datapoints = new ArrayList<>();
}
