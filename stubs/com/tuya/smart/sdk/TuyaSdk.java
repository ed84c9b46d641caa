// Stand-in for the vendor SDK's entry point: holds the application.
package com.tuya.smart.sdk;

import android.app.Application;

import standin.EventBus;

public class TuyaSdk {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static EventBus getEventBus() {
        return EventBus.get();
    }
}
