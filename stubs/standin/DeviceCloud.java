// Stand-in cloud's device side: finds, removes and sorts the homes' devices and groups.
package standin;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public final class DeviceCloud {
    public static final int BIZ_GROUP = 5;
    public static final int BIZ_DEVICE = 6;

    private DeviceCloud() {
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
}
