package com.tuya.smart.scene.api;

import unnamed.MicroService;

/**
 * The scene tab, told by the home page whether the camera-panel entry shows.
 */
public abstract class SceneMainService extends MicroService {
    public abstract void setIpcPreviewVisible(boolean visible);
}
