package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * The app's dialogs.
 */
public class FamilyDialogUtils {

    public static AlertDialog showCustomViewDialog(Context context, String title, String message, String confirmText,
                                                   String cancelText, boolean cancelable, View view,
                                                   final BooleanConfirmAndCancelListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(TextUtils.isEmpty(message) ? null : message).setView(view)
                .setPositiveButton(confirmText, null).setNegativeButton(cancelText, null)
                .setCancelable(cancelable).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener.onConfirm(null)) {
                dialog.dismiss();
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            if (listener.onCancel(null)) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
