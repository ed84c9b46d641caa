package com.tuya.smart.scene.main;

import com.tuya.smart.scene.api.SceneMainService;

import unnamed.HouseSceneFragment;

/**
 * Hands the home page's camera-panel flag to the scene tab, now or once its page is up.
 */
public class SceneMainServiceImpl extends SceneMainService {
    private boolean ipcPreviewVisible;

    @Override
    public void setIpcPreviewVisible(boolean visible) {
        ipcPreviewVisible = visible;
        showCameraEntry(HouseSceneFragment.getInstance());
    }

    public void showCameraEntry(HouseSceneFragment page) {
        if (page.getView() != null) {
            page.showCameraEntry(ipcPreviewVisible);
        }
    }
}
