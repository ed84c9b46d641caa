/*
 * Loads the categories, picks a category's groups by its code and an int mode, and hands back the
 * loaded category and group lists, the cable and Wi-Fi gateway types and the guide list; it also
 * has an onDestroy hook.
 */
package com.tuya.smart.deviceconfig.base.model.interfaces;

import com.tuya.smart.deviceconfig.base.bean.CategoryLevelOneBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelTwoBean;

import java.util.List;

public interface IDeviceTypeModel {
    void initCategories();

    void selectLevelTwo(String level1Code, int mode);

    List<CategoryLevelOneBean> getLevel1List();

    List<CategoryLevelTwoBean> getLevel2List();

    CategoryLevelThirdBean getCableGatewayType();

    CategoryLevelThirdBean getWifiGatewayType();

    void loadGuideList();

    void onDestroy();
}
