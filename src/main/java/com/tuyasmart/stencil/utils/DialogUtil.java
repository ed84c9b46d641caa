/*
 * Sets a view as a dialog's content, pins the dialog's window to the bottom at full width and
 * content height, then shows it.
 */
package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/** Shows a dialog's view along the bottom of the screen. */
public class DialogUtil {
    public static void showBottomDialog(Dialog dialog, View view, Activity activity) {
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Showing a dialog over an activity that is finishing can fail with a bad-token error. In
        // that case the dialog is configured but left unshown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
