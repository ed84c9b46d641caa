/*
 * Declares the callback for a scene detail request: onSuccess with the loaded bean, or onFailure
 * with an error code and message.
 */
package com.tuya.smart.scene.base.manager;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * The scene data the pages share.
 */
public abstract class SceneCacheDataManager {

    public interface SceneDataDetailRequestListener {
        void onSuccess(SmartSceneBean bean);

        void onFailure(String errorCode, String errorMsg);
    }
}
