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
        void a(int successCount, int failCount);

        void a(ArrayList<HomeItemUIBean> failItems);
    }

    private final GroupDismissModel groupDismissModel = new GroupDismissModel();

    public void a(List<HomeItemUIBean> items, DeviceRemoveResult result) {
        removeNext(new ArrayList<>(items), 0, new ArrayList<>(), result);
    }

    private void removeNext(List<HomeItemUIBean> items, int index, ArrayList<HomeItemUIBean> failItems, DeviceRemoveResult result) {
        if (index == items.size()) {
            if (failItems.isEmpty()) {
                result.a(items.size(), 0);
            } else {
                result.a(failItems);
            }
            return;
        }
        HomeItemUIBean item = items.get(index);
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                failItems.add(item);
                removeNext(items, index + 1, failItems, result);
            }

            @Override
            public void onSuccess() {
                if (!item.isGroup()) {
                    AbsDeviceService deviceService = MicroServiceManager.getInstance().findServiceByName(AbsDeviceService.class.getName());
                    deviceService.a(BizIdHelper.toDevId(item.getId()));
                }
                removeNext(items, index + 1, failItems, result);
            }
        };
        if (item.isGroup()) {
            groupDismissModel.dismissGroup(String.valueOf(BizIdHelper.toGroupId(item.getId())), callback);
        } else {
            groupDismissModel.createDevice(BizIdHelper.toDevId(item.getId())).removeDevice(callback);
        }
    }
}
