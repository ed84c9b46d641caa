/*
 * Works through the list one item at a time: each call takes the head and starts its removal, and
 * the callback recurses with the rest, so only one request is in flight. A success count and a
 * failure list travel through the recursion. When the list is empty, onSuccess or onFail reports
 * them. For items A, B, C where only B fails, the result is onFail with [B].
 */
package com.tuya.smart.homepage.device.management.manager;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

import unnamed.BizIdHelper;
import unnamed.GroupDismissModel;
import unnamed.MicroServiceManager;

/**
 * Removes the chosen devices and dismisses the chosen groups one after another, then reports
 * either the count removed or the items that could not be removed.
 */
public class MultiDeviceAndGroupRemoveManager {

    public interface DeviceRemoveResult {
        /**
         * Here this is always called with failCount 0, since any failure leads to onFail instead.
         */
        void onSuccess(int successCount, int failCount);

        void onFail(ArrayList<HomeItemUIBean> failItems);
    }

    private final GroupDismissModel groupDismissModel = new GroupDismissModel();

    /** Takes the items off the list it is handed, in its order, removing or dismissing each. */
    public void removeItems(List<HomeItemUIBean> items, DeviceRemoveResult result) {
        removeNext(items, 0, new ArrayList<>(), result);
    }

    private void removeNext(List<HomeItemUIBean> items, int removed, ArrayList<HomeItemUIBean> failItems, DeviceRemoveResult result) {
        if (items.isEmpty()) {
            if (failItems.isEmpty()) {
                result.onSuccess(removed, 0);
            } else {
                result.onFail(failItems);
            }
            return;
        }
        // Removes from the caller's own list, which must therefore be mutable; an empty input
        // reports onSuccess(0, 0) at once.
        HomeItemUIBean item = items.remove(0);
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                failItems.add(item);
                removeNext(items, removed, failItems, result);
            }

            @Override
            public void onSuccess() {
                // Only removed devices are announced to the device service; groups are not.
                if (!item.isGroup()) {
                    AbsDeviceService deviceService = MicroServiceManager.getInstance().findServiceByName(AbsDeviceService.class.getName());
                    deviceService.notifyDeviceRemoved(BizIdHelper.toDevId(item.getId()));
                }
                removeNext(items, removed + 1, failItems, result);
            }
        };
        if (item.isGroup()) {
            groupDismissModel.dismissGroup(String.valueOf(BizIdHelper.toGroupId(item.getId())), callback);
        } else {
            groupDismissModel.createDevice(BizIdHelper.toDevId(item.getId())).removeDevice(callback);
        }
    }
}
