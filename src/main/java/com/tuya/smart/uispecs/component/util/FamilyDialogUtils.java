package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * The app's standard dialogs.
 */
public final class FamilyDialogUtils {

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface SingleChooseListener {
        void onChoose(int which);

        void onCancelClick();
    }

    public static AlertDialog showConfirmAndCancelDialog(Activity activity, String title, String message, String confirmText,
                                                         ConfirmAndCancelListener listener) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(confirmText, (d, w) -> listener.onConfirmClick())
                .setOnCancelListener(d -> listener.onCancelClick()).show();
    }

    public static AlertDialog showConfirmDialog(Activity activity, String title, String message, String confirmText,
                                                ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(activity, title, message, confirmText, listener);
    }

    public static AlertDialog showConfirmAndCancelDialog(Activity activity, String title, String message, String confirmText,
                                                         String cancelText, boolean cancelable, BooleanConfirmAndCancelListener listener) {
        return showCustomViewDialog(activity, title, message, null, confirmText, cancelText, listener, cancelable);
    }

    public static AlertDialog showBooleanConfirmDialog(Context context, String title, String message, String confirmText,
                                                       String cancelText, BooleanConfirmAndCancelListener listener) {
        return showCustomViewDialog(context, title, message, null, confirmText, cancelText, listener, true);
    }

    public static AlertDialog showCustomViewDialog(Activity activity, String title, String message, View view, String cancelText,
                                                   String confirmText, BooleanConfirmAndCancelListener listener) {
        return showCustomViewDialog(activity, title, message, view, confirmText, cancelText, listener, true);
    }

    public static AlertDialog showSingleChooseDialog(Context context, String title, String message, String[] items, String cancelText,
                                                     int cancelColor, float textSize, SingleChooseListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setItems(items, (d, which) -> listener.onChoose(which))
                .setNegativeButton(cancelText, (d, w) -> listener.onCancelClick()).show();
    }

    private static AlertDialog showCustomViewDialog(Context context, String title, String message, View view, String confirmText,
                                                    String cancelText, BooleanConfirmAndCancelListener listener, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(view)
                .setCancelable(cancelable).setPositiveButton(confirmText, null).setNegativeButton(cancelText, null).create();
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (listener.onConfirm(null)) {
                    dialog.dismiss();
                }
            });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (listener.onCancel(null)) {
                    dialog.dismiss();
                }
            });
        });
        dialog.show();
        return dialog;
    }
}
