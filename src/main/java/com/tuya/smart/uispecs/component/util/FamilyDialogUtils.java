/*
 * Static helpers that build an AlertDialog and return it already showing. They come in two styles.
 * Simple dialogs wire their callbacks through the builder, so any button closes them. The others
 * replace the shown buttons' click listeners, so the dialog closes only when the listener returns
 * true. Several overloads only delegate: showBooleanConfirmDialog and the cancelable
 * showConfirmAndCancelDialog go to showCustomViewDialog, and showDialogWithButtons and the
 * five-argument showConfirmAndCancelDialog go to other overloads.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * The app's dialogs.
 */
public class FamilyDialogUtils {

    /**
     * onSave returns whether showEditDialog should close; onCancel runs when its cancel button is
     * tapped.
     */
    public interface SaveListener {
        boolean onSave(String name);

        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface InputDialogListener {
        boolean onConfirm(String text);
    }

    /**
     * onChoose gets the tapped item's index; onCancelClick runs on the cancel button, or in the
     * two-argument version when the dialog is cancelled.
     */
    public interface SingleChooseListener {
        void onChoose(int which);

        void onCancelClick();
    }

    /**
     * The listener may be null, and the button then only closes the dialog. onCancelClick runs
     * only when the dialog is cancelled by back or an outside tap, not on the positive button.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, String confirmText,
                                                ConfirmAndCancelListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(confirmText, (d, w) -> {
                    if (listener != null) {
                        listener.onConfirmClick();
                    }
                }).setOnCancelListener(d -> {
                    if (listener != null) {
                        listener.onCancelClick();
                    }
                }).show();
    }

    public static AlertDialog showBooleanConfirmDialog(Context context, String title, String message, String confirmText,
                                                       String cancelText, BooleanConfirmAndCancelListener listener) {
        // Passes no custom view and makes the dialog cancelable.
        return showCustomViewDialog(context, title, message, confirmText, cancelText, true, null, listener);
    }

    /**
     * cancelText comes before confirmText in this signature, and they are swapped into the
     * callee's order when passed on.
     */
    public static AlertDialog showCustomViewDialog(Context context, String title, String message, View view, String cancelText,
                                                   String confirmText, BooleanConfirmAndCancelListener listener) {
        return showCustomViewDialog(context, title, message, confirmText, cancelText, true, view, listener);
    }

    public static AlertDialog showSingleChooseDialog(Context context, String title, String message, String[] items, String cancelText,
                                                     int cancelColor, float textSize, SingleChooseListener listener) {
        // The listener must be non-null, since both callbacks call it directly; tapping an item
        // reports its index and closes the dialog.
        return new AlertDialog.Builder(context).setTitle(title).setItems(items, (d, which) -> listener.onChoose(which))
                .setNegativeButton(cancelText, (d, w) -> listener.onCancelClick()).show();
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message,
                                                         ConfirmAndCancelListener listener) {
        // The two buttons use the platform's OK and Cancel strings.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onConfirmClick())
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancelClick()).show();
    }

    /** An input dialog holding content; save passes the text to the listener, which answers whether to close. */
    public static AlertDialog showEditDialog(Context context, String title, String message, String hint, String content,
                                             String saveText, String cancelText, SaveListener listener) {
        EditText input = new EditText(context);
        input.setHint(hint);
        input.setText(content);
        // The positive button gets a null listener here and its own click listener after show(),
        // because the button exists only once the dialog is shown; this way it does not close on
        // every tap.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(input)
                .setPositiveButton(saveText, null)
                .setNegativeButton(cancelText, (d, w) -> listener.onCancel()).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Closes only when onSave returns true, so a rejected name keeps the dialog open with
            // the typed text.
            if (listener.onSave(input.getText().toString())) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message, ConfirmListener listener) {
        // OK calls the listener, which must be non-null, and then the dialog closes.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onConfirmClick()).show();
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirmText,
                                                         ConfirmAndCancelListener listener) {
        // Shows only a confirm button, because it delegates to showConfirmDialog; onCancelClick
        // comes from cancelling the dialog, not from a button.
        return showConfirmDialog(context, title, message, confirmText, listener);
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirmText,
                                                         String cancelText, ConfirmAndCancelListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(confirmText, (d, w) -> listener.onConfirmClick())
                .setNegativeButton(cancelText, (d, w) -> listener.onCancelClick()).show();
    }

    public static AlertDialog showDialogWithButtons(Context context, String title, String message, String confirmText,
                                                    String cancelText, ConfirmAndCancelListener listener) {
        // Same as the six-argument showConfirmAndCancelDialog.
        return showConfirmAndCancelDialog(context, title, message, confirmText, cancelText, listener);
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirmText,
                                                         String cancelText, boolean cancelable,
                                                         BooleanConfirmAndCancelListener listener) {
        return showCustomViewDialog(context, title, message, confirmText, cancelText, cancelable, null, listener);
    }

    public static AlertDialog showCustomViewDialog(Context context, String title, String message, String confirmText,
                                                   String cancelText, boolean cancelable, View view,
                                                   final BooleanConfirmAndCancelListener listener) {
        // An empty or null message is passed as null. With cancelable false, back and outside taps
        // do nothing, so only the buttons can close the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(TextUtils.isEmpty(message) ? null : message).setView(view)
                .setPositiveButton(confirmText, null).setNegativeButton(cancelText, null)
                .setCancelable(cancelable).show();
        // The buttons are fetched after show(), when they exist; their new listeners replace the
        // default handling that closes on any tap. The data passed to the listener is always null.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener.onConfirm(null)) {
                dialog.dismiss();
            }
        });
        // Cancel follows the same rule: the dialog stays open unless onCancel returns true.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            if (listener.onCancel(null)) {
                dialog.dismiss();
            }
        });
        return dialog;
    }


    public static AlertDialog showSingleChooseDialog(Context context, String[] items, final SingleChooseListener listener) {
        // Cancelling by back or an outside tap calls onCancelClick; tapping an item calls onChoose
        // and closes the dialog without it.
        return new AlertDialog.Builder(context).setItems(items, (dialog, which) -> listener.onChoose(which))
                .setOnCancelListener(dialog -> listener.onCancelClick()).show();
    }

    /** A dialog with one text field; the listener gets the text on confirm. */
    public static AlertDialog showInputDialog(Context context, String title, String message, String text, String cancelText,
                                             String confirmText, InputDialogListener listener) {
        EditText input = new EditText(context);
        // The platform edit id lets code holding the dialog find the field with
        // findViewById(android.R.id.edit).
        input.setId(android.R.id.edit);
        input.setText(text);
        // Confirm passes the field's text as it is at tap time; both buttons close the dialog
        // through the builder's default handling.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(input)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(confirmText, (d, w) -> listener.onConfirm(input.getText().toString())).show();
    }
}
