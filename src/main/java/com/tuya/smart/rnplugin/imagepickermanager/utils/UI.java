/*
 * Builds the image picker's choice dialog from the React Native options map. PickerOptions
 * supplies a list of item titles and a parallel list of action keys, and a tap on row n runs the
 * callback for action key n. Every route out of the dialog reports to the OnAction callbacks with
 * the manager taken from a weak reference, so a callback can receive null if the manager has been
 * collected.
 */
package com.tuya.smart.rnplugin.imagepickermanager.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.rnplugin.imagepickermanager.ImagePickerManager;
import com.tuya.smart.rnplugin.imagepickermanager.R;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.PickerOptions;
import unnamed.ReadableMapUtils;
import unnamed.SimpleAlertDialog;

public class UI {
    @NonNull
    public static SimpleAlertDialog createDialog(@Nullable final ImagePickerManager mod, final @NonNull ReadableMap options, final @Nullable OnAction actions) {
        final Activity activity = mod.getActivity();
        // With no current activity there is nothing to host the dialog, so the caller gets null.
        if (activity == null) {
            return null;
        }
        // The dialog's listeners hold only this weak reference, not the manager itself.
        final WeakReference<ImagePickerManager> weakMod = new WeakReference<>(mod);

        final PickerOptions dialogOptions = PickerOptions.newInstance(options);
        final List<String> items = dialogOptions.getTitles();
        final List<String> actionKeys = dialogOptions.getActions();

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.list_item, items);

        SimpleAlertDialog.Builder builder = new SimpleAlertDialog.Builder(activity, mod.getDialogThemeId());
        // The title is set only when the options map has a non-empty "title"; otherwise the dialog
        // has none.
        if (ReadableMapUtils.hasAndNotEmpty(options, "title")) {
            builder.setTitle(options.getString("title"));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ViewTrackerAgent.onClick(dialog, which);
                // which is the row index, so the titles and action keys must have the same length
                // and order.
                String action = actionKeys.get(which);
                switch (action) {
                    case "library":
                        actions.onPickFromLibrary(weakMod.get());
                        break;
                    case "photo":
                        actions.onTakePhoto(weakMod.get());
                        break;
                    case "cancel":
                        actions.onCancel(weakMod.get());
                        break;
                    // Any key other than the three built-in ones is passed through unchanged as a
                    // custom action.
                    default:
                        actions.onCustomAction(weakMod.get(), action);
                        break;
                }
            }
        });

        builder.setNegativeButton(dialogOptions.cancelButton.title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ViewTrackerAgent.onClick(dialog, which);
                actions.onCancel(weakMod.get());
                dialog.dismiss();
            }
        });

        SimpleAlertDialog dialog = builder.create();

        // Cancelling by back press or touch outside reports the same onCancel as the "cancel" row
        // and the negative button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(@NonNull DialogInterface dialog) {
                actions.onCancel(weakMod.get());
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public interface OnAction {
        public void onTakePhoto(@Nullable ImagePickerManager mod);

        public void onPickFromLibrary(@Nullable ImagePickerManager mod);

        public void onCancel(@Nullable ImagePickerManager mod);

        public void onCustomAction(@Nullable ImagePickerManager mod, String action);
    }
}
