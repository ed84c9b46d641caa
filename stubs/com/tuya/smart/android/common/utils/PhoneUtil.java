// Stand-in for the vendor SDK's phone helper: a device id made once and kept in the app's storage.
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PhoneUtil {
    public static String getDeviceID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("phone_util", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
