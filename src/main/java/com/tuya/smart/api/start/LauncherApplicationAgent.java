/*
 * Forwards Android activity lifecycle events to callbacks registered with one shared instance.
 * Once the agent is registered with the Application as its ActivityLifecycleCallbacks, each
 * create, resume, pause and destroy goes to every registered CrossActivityLifecycleCallback.
 * Callbacks are told in the order they were registered. Start, stop and save-state events are
 * received but passed to no one.
 */
package com.tuya.smart.api.start;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.Set;

public class LauncherApplicationAgent implements Application.ActivityLifecycleCallbacks {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();
    /**
     * The LinkedHashSet keeps registration order for delivery, and adding the same callback twice
     * leaves one entry. Callbacks are only ever added here, so each stays for the life of the app.
     */
    private final Set<CrossActivityLifecycleCallback> callbacks = new LinkedHashSet<>();

    public interface CrossActivityLifecycleCallback {
        void onActivityCreated(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityDestroyed(Activity activity);
    }

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public void registerCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The set is not concurrent. A callback that registers another callback while this loop
        // runs changes the set mid-iteration, and the iterator then throws
        // ConcurrentModificationException.
        for (CrossActivityLifecycleCallback callback : callbacks) {
            callback.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (CrossActivityLifecycleCallback callback : callbacks) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (CrossActivityLifecycleCallback callback : callbacks) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (CrossActivityLifecycleCallback callback : callbacks) {
            callback.onActivityDestroyed(activity);
        }
    }
}
