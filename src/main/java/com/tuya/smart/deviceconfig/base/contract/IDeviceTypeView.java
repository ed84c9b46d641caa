/*
 * The device type picker: category names, the grid of group titles and types, the guide pages to
 * open, and error dialogs and toasts.
 */
package com.tuya.smart.deviceconfig.base.contract;

import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.guide.bean.DeviceConfigGuideBean;

import java.util.List;

public interface IDeviceTypeView {
    void showErrorDialog(String errorMsg);

    void showCategories(List<String> categories);

    void showGridData(List<GrideData> data);

    void openGuideActivity(List<DeviceConfigGuideBean> result);

    void showToast(String toast);
}
