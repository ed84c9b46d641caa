// Stand-in cloud's device side: finds, removes, sorts, renames and moves the homes' devices and
// groups, binds cellular devices by their IMEI and keeps the pairing feedback reports.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public final class DeviceCloud {
    public static final int BIZ_GROUP = 5;
    public static final int BIZ_DEVICE = 6;

    private DeviceCloud() {
    }

    static void register(Cloud cloud) {
        cloud.register("device.mobile.bind", DeviceCloud::bindMobile);
        cloud.register("feedback.add", params -> {
            JSONObject report = new JSONObject(params.getPostData());
            if (report.getString("content") == null || report.getString("content").trim().isEmpty()) {
                throw new CloudException("FEEDBACK_EMPTY", "the feedback has no text");
            }
            JSONArray reports = cloud.seed.getJSONArray("feedbacks");
            report.put("id", "fb-" + (reports.size() + 1));
            reports.add(report);
            return report.getString("id");
        });
    }

    public static DeviceBean device(String devId) {
        for (HomeBean home : Cloud.get().homes) {
            for (DeviceBean device : home.getDeviceList()) {
                if (device.devId.equals(devId)) {
                    return device;
                }
            }
        }
        return null;
    }

    public static GroupBean group(long groupId) {
        for (HomeBean home : Cloud.get().homes) {
            for (GroupBean group : home.getGroupList()) {
                if (group.getId() == groupId) {
                    return group;
                }
            }
        }
        return null;
    }

    public static void removeDevice(String devId, IResultCallback callback) {
        Cloud cloud = Cloud.get();
        for (HomeBean home : cloud.homes) {
            if (home.getDeviceList().removeIf(device -> device.devId.equals(devId))) {
                home.getGroupList().forEach(group -> group.getDevIds().remove(devId));
                cloud.post(callback::onSuccess);
                return;
            }
        }
        cloud.post(() -> callback.onError("DEVICE_NOT_FOUND", "no device " + devId));
    }

    public static void dismissGroup(long groupId, IResultCallback callback) {
        Cloud cloud = Cloud.get();
        for (HomeBean home : cloud.homes) {
            if (home.getGroupList().removeIf(group -> group.getId() == groupId)) {
                cloud.post(callback::onSuccess);
                return;
            }
        }
        cloud.post(() -> callback.onError("GROUP_NOT_FOUND", "no group " + groupId));
    }

    /** Saves the home's display order: each listed device or group takes its place in the list. */
    public static void sort(String homeId, List<DeviceAndGroupInHomeBean> order, IResultCallback callback) {
        Cloud cloud = Cloud.get();
        HomeBean home = cloud.home(Long.parseLong(homeId));
        if (home == null) {
            cloud.post(() -> callback.onError("HOME_NOT_FOUND", "no home " + homeId));
            return;
        }
        for (int i = 0; i < order.size(); i++) {
            DeviceAndGroupInHomeBean item = order.get(i);
            for (DeviceBean device : home.getDeviceList()) {
                if (item.getBizType() == BIZ_DEVICE && device.devId.equals(item.getBizId())) {
                    device.displayOrder = i;
                }
            }
            for (GroupBean group : home.getGroupList()) {
                if (item.getBizType() == BIZ_GROUP && String.valueOf(group.getId()).equals(item.getBizId())) {
                    group.setDisplayOrder(i);
                }
            }
        }
        cloud.post(callback::onSuccess);
    }

    public static void renameDevice(String devId, String name, IResultCallback callback) {
        DeviceBean device = device(devId);
        if (device == null || name == null || name.trim().isEmpty()) {
            Cloud.get().post(() -> callback.onError("INVALID_NAME", device == null ? "no device " + devId : "empty name"));
            return;
        }
        device.name = name.trim();
        Cloud.get().post(callback::onSuccess);
    }

    /** Puts the device into the room of its home. */
    public static void moveToRoom(long roomId, String devId, IResultCallback callback) {
        for (HomeBean home : Cloud.get().homes) {
            for (RoomBean room : home.getRooms()) {
                DeviceBean device = device(devId);
                if (room.getRoomId() == roomId && device != null && home.getDeviceList().contains(device)) {
                    device.roomId = roomId;
                    Cloud.get().post(callback::onSuccess);
                    return;
                }
            }
        }
        Cloud.get().post(() -> callback.onError("ROOM_NOT_FOUND", "no room " + roomId + " for " + devId));
    }

    /** Binds the cellular device of this IMEI (or ICCID) and kind to the home: it joins the home. */
    static Object bindMobile(ApiParams params) throws CloudException {
        Object code = params.getPostData().get("code");
        Object type = params.getPostData().get("type");
        HomeBean home = Cloud.get().home(params.getGid());
        JSONObject known = null;
        for (Object o : Cloud.get().seed.getJSONArray("mobileDevices")) {
            JSONObject entry = (JSONObject) o;
            if (entry.getString("code").equals(code) && entry.getString("type").equals(type)) {
                known = entry;
            }
        }
        if (home == null || known == null) {
            throw new CloudException("DEVICE_NOT_FOUND", "no " + type + " device with code " + code);
        }
        for (HomeBean h : Cloud.get().homes) {
            for (DeviceBean d : h.getDeviceList()) {
                if (code.equals(d.uuid)) {
                    throw new CloudException("DEVICE_ALREADY_BIND", "the device is already bound");
                }
            }
        }
        DeviceBean device = new DeviceBean();
        device.devId = "dev-" + code;
        device.uuid = (String) code;
        device.name = known.getString("name");
        device.productId = known.getString("productId");
        device.isOnline = true;
        home.getDeviceList().add(device);
        JSONObject answer = new JSONObject();
        answer.put("devId", device.devId);
        return answer;
    }
}
