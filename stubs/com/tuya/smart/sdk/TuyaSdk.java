// Stand-in for the vendor SDK's entry point: holds the application.
package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.android.user.bean.User;

import standin.Cloud;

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

    /** Whether the signed-in account is outside mainland China (phone code 86). */
    public static boolean isForeginAccount() {
        User user = Cloud.get().user;
        return user != null && !"86".equals(user.getPhoneCode());
    }
}
