/*
 * Callbacks a scene list presenter calls to drive its page: loading and refresh state, home name
 * and avatar, menu and tabs, list load and change, scene actions, toasts, the no-permission
 * notice, and the guide layer and mask.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.BannerLeadBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * The scene page as its presenter drives it.
 */
public interface ISceneListView {
    void showLoading(boolean showRefreshing);

    void showFamilyName(boolean showFamilyName);

    void onAutoStatusChecked(String homeId, boolean familyChanged);

    void updateAvatar();

    void updateMenu(SceneMenuBean menus);

    void refreshPages();

    void onSceneListLoaded();

    void onSceneListChanged();

    void showRefreshing();

    void finishRefresh();

    void onSceneAction(SmartSceneBean bean);

    void showToast(String message);

    void showNoPermissionTip();

    void setFamilyName(String name);

    void switchTab(int pos, boolean allList);

    void showGuideLayer(List<BannerLeadBean> beans);

    void showGuideMask();
}
