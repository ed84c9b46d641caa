// Stand-in for the vendor SDK's multi-control model: links device datapoints in the cloud stand-in.
package com.tuya.sdk.device.model;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.DeviceDpInfoBean;
import com.tuya.smart.android.device.bean.DeviceMultiControlRelationBean;
import com.tuya.smart.android.device.bean.MultiControlBean;
import com.tuya.smart.android.device.bean.MultiControlDevInfoBean;
import com.tuya.smart.android.device.bean.MultiControlLinkBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Map;

import standin.Cloud;
import standin.DeviceCloud;

public class MultiControlModel {
    public void queryLinkInfoByDp(String devId, String dp, ITuyaDataCallback<MultiControlLinkBean> callback) {
        Cloud cloud = Cloud.get();
        MultiControlLinkBean link = new MultiControlLinkBean();
        for (MultiControlBean group : cloud.multiControls) {
            for (MultiControlBean.GroupDetail detail : group.getGroupDetail()) {
                if (detail.getDevId().equals(devId) && detail.getDpId().equals(dp)) {
                    link.multiGroup = group;
                }
            }
        }
        cloud.post(() -> callback.onSuccess(link));
    }

    public void saveDeviceMultiControl(long homeId, MultiControlBean bean, ITuyaResultCallback<MultiControlBean> callback) {
        Cloud cloud = Cloud.get();
        HomeBean home = cloud.home(homeId);
        if (home == null || !cloud.multiControlHomes.contains(homeId)) {
            cloud.post(() -> callback.onError("MULTI_CONTROL_DISABLED", "multi-control is off in home " + homeId));
            return;
        }
        for (MultiControlBean.GroupDetail detail : bean.getGroupDetail()) {
            DeviceBean device = DeviceCloud.device(detail.getDevId());
            if (device == null || !home.getDeviceList().contains(device) || !(device.dps.get(detail.getDpId()) instanceof Boolean)) {
                cloud.post(() -> callback.onError("DP_NOT_FOUND", detail.getDevId() + " has no switch " + detail.getDpId()));
                return;
            }
        }
        if (bean.getId() == 0) {
            bean.setId(cloud.multiControls.stream().mapToInt(MultiControlBean::getId).max().orElse(0) + 1);
        }
        cloud.multiControls.removeIf(group -> group.getId() == bean.getId());
        cloud.multiControls.add(bean);
        cloud.post(() -> callback.onSuccess(bean));
    }

    public void saveDeviceMultiControl(long homeId, String bean, ITuyaResultCallback<MultiControlBean> callback) {
        saveDeviceMultiControl(homeId, JSON.parseObject(bean, MultiControlBean.class), callback);
    }

    public void getDeviceDpLinkRelation(String devId, ITuyaDataCallback<DeviceMultiControlRelationBean> callback) {
        Cloud cloud = Cloud.get();
        DeviceBean device = DeviceCloud.device(devId);
        if (device == null) {
            cloud.post(() -> callback.onError("DEVICE_NOT_FOUND", "no device " + devId));
            return;
        }
        DeviceMultiControlRelationBean relation = new DeviceMultiControlRelationBean();
        for (MultiControlBean group : cloud.multiControls) {
            if (group.getGroupDetail().stream().anyMatch(detail -> detail.getDevId().equals(devId))) {
                relation.mcGroups.add(group);
            }
        }
        relation.datapoints.addAll(datapoints(device));
        cloud.post(() -> callback.onSuccess(relation));
    }

    public void enableMultiControl(long homeId, ITuyaResultCallback<Boolean> callback) {
        switchMultiControl(homeId, true, callback);
    }

    public void disableMultiControl(long homeId, ITuyaResultCallback<Boolean> callback) {
        switchMultiControl(homeId, false, callback);
    }

    private void switchMultiControl(long homeId, boolean on, ITuyaResultCallback<Boolean> callback) {
        Cloud cloud = Cloud.get();
        if (cloud.home(homeId) == null) {
            cloud.post(() -> callback.onError("HOME_NOT_FOUND", "no home " + homeId));
            return;
        }
        if (on) {
            cloud.multiControlHomes.add(homeId);
        } else {
            cloud.multiControlHomes.remove(homeId);
        }
        cloud.post(() -> callback.onSuccess(on));
    }

    public void getMultiControlDeviceList(long homeId, ITuyaDataCallback<ArrayList<MultiControlDevInfoBean>> callback) {
        Cloud cloud = Cloud.get();
        HomeBean home = cloud.home(homeId);
        if (home == null) {
            cloud.post(() -> callback.onError("HOME_NOT_FOUND", "no home " + homeId));
            return;
        }
        ArrayList<MultiControlDevInfoBean> list = new ArrayList<>();
        for (DeviceBean device : home.getDeviceList()) {
            if (device.dps.values().stream().anyMatch(value -> value instanceof Boolean)) {
                MultiControlDevInfoBean info = new MultiControlDevInfoBean();
                info.devId = device.devId;
                info.name = device.name;
                info.inRelation = cloud.multiControls.stream().anyMatch(group -> group.getGroupDetail().stream()
                        .anyMatch(detail -> detail.getDevId().equals(device.devId)));
                list.add(info);
            }
        }
        cloud.post(() -> callback.onSuccess(list));
    }

    public void getDeviceDpInfoList(String devId, ITuyaDataCallback<ArrayList<DeviceDpInfoBean>> callback) {
        Cloud cloud = Cloud.get();
        DeviceBean device = DeviceCloud.device(devId);
        if (device == null) {
            cloud.post(() -> callback.onError("DEVICE_NOT_FOUND", "no device " + devId));
            return;
        }
        ArrayList<DeviceDpInfoBean> list = datapoints(device);
        cloud.post(() -> callback.onSuccess(list));
    }

    private static ArrayList<DeviceDpInfoBean> datapoints(DeviceBean device) {
        ArrayList<DeviceDpInfoBean> list = new ArrayList<>();
        for (Map.Entry<String, Object> dp : device.dps.entrySet()) {
            DeviceDpInfoBean info = new DeviceDpInfoBean();
            info.dpId = dp.getKey();
            info.value = dp.getValue();
            list.add(info);
        }
        return list;
    }

    public void onDestroy() {
    }
}
