/*
 * Shows a one-field text prompt and reports the outcome through SimpleInputDialogInterface. OK
 * passes the field's current text to onConfirm, and Cancel calls onCancel.
 */
package com.tuya.smart.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

/** A dialog that asks for one line of text. */
public class DialogUtil {

    public interface SimpleInputDialogInterface {
        void onConfirm(DialogInterface dialog, String text);

        void onCancel(DialogInterface dialog);
    }

    public static AlertDialog showInputDialog(Context context, String title, String message, String hint, boolean cancelable,
                                              SimpleInputDialogInterface listener) {
        EditText input = new EditText(context);
        input.setHint(hint);
        // The dialog is already on screen when it is returned. Closing it by back or an outside
        // touch, which is possible only when cancelable is true, calls neither listener method.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(input).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onConfirm(d, input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancel(d)).show();
    }
}
