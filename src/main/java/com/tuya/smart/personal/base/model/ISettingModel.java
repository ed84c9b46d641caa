/*
 * Settings model in which languages come as a string array and the chosen language is set and read
 * as an int index.
 */
package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

public interface ISettingModel {
    String getCacheSize();

    void setLanguageIndex(int index);

    void setPushSwitch(boolean isChecked);

    void clearCache();

    List<MenuBean> getMenuList();

    String[] getLanguages();

    int getLanguageIndex();

    void requestPushStatus();

    void logout();

    void onDestroy();
}
