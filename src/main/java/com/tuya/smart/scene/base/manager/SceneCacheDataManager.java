package com.tuya.smart.scene.base.manager;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * The scene data the pages share.
 */
public abstract class SceneCacheDataManager {

    public interface SceneDataDetailRequestListener {
        void a(SmartSceneBean bean);

        void a(String errorCode, String errorMsg);
    }
}
