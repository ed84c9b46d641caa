package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * The app's standard dialogs.
 */
public final class FamilyDialogUtils {

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public static AlertDialog showConfirmAndCancelDialog(Activity activity, String title, String message, String confirmText,
                                                         ConfirmAndCancelListener listener) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(confirmText, (d, w) -> listener.onConfirmClick())
                .setOnCancelListener(d -> listener.onCancelClick()).show();
    }
}
