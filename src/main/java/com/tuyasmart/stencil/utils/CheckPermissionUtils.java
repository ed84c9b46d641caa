/*
 * Answers runtime-permission checks for one activity through ContextCompat. It only checks and
 * never requests a permission.
 */
package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/** Whether the app holds a permission. */
public class CheckPermissionUtils {
    private final Activity activity;

    public CheckPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPermission(String permission) {
        // Any result other than PERMISSION_GRANTED, including denied, yields false.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
