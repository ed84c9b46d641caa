/*
 * Abstract micro service through which another page embeds a scene view for an activity: create
 * it, refresh it, then release it with that same activity.
 */
package com.tuya.smart.scene.api;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.MicroService;

/**
 * The scene module's header for other pages.
 */
public abstract class SceneService extends MicroService {
    public abstract View createSceneView(Activity activity, LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

    public abstract void refreshScene(Activity activity);

    public abstract void release(Activity activity);
}
