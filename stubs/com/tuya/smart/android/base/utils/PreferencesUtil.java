// Stand-in for the vendor SDK's key-value storage: the application's SharedPreferences.
package com.tuya.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashSet;
import java.util.Set;

public class PreferencesUtil {
    private static SharedPreferences prefs() {
        return TuyaSdk.getApplication().getSharedPreferences("tuya_prefs", Context.MODE_PRIVATE);
    }

    public static HashSet<String> getStringSet(String key) {
        return new HashSet<>(prefs().getStringSet(key, new HashSet<>()));
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void set(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void set(String key, Set<String> value) {
        prefs().edit().putStringSet(key, new HashSet<>(value)).apply();
    }
}
