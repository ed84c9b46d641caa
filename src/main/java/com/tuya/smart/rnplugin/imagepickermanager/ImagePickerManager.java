/*
 * One activity event listener, registered in the constructor, receives the camera and library
 * results. showImagePicker keeps the JavaScript callback and opens the dialog from
 * UI.createDialog, with this module as its action handler. The chosen action either starts a
 * system picker or answers at once. answer() invokes the kept callback and clears it, so each
 * request is answered at most once and later results are dropped.
 */
package com.tuya.smart.rnplugin.imagepickermanager;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.rnplugin.imagepickermanager.utils.UI;

/**
 * The "ImagePickerManager" React Native module: showImagePicker offers the choice dialog, then
 * takes a photo or picks one from the library and answers the caller with its uri, a custom
 * button's name, or didCancel.
 */
public class ImagePickerManager extends ReactContextBaseJavaModule implements UI.OnAction {
    /**
     * These request codes let the shared listener tell this module's results from those of others.
     */
    static final int REQUEST_PHOTO = 13001;
    static final int REQUEST_LIBRARY = 13002;
    /**
     * Only the latest request's callback is kept; a second showImagePicker before an answer
     * replaces the first.
     */
    private Callback callback;

    public ImagePickerManager(ReactApplicationContext context) {
        super(context);
        context.addActivityEventListener(new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_PHOTO && requestCode != REQUEST_LIBRARY) {
                    return;
                }
                WritableMap response = Arguments.createMap();
                // Without RESULT_OK and a data uri, such as when the user backs out, the caller
                // gets didCancel.
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    response.putString("uri", data.getData().toString());
                } else {
                    response.putBoolean("didCancel", true);
                }
                answer(response);
            }
        });
    }

    @Override
    public String getName() {
        // JavaScript looks up the module by this name.
        return "ImagePickerManager";
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }

    public int getDialogThemeId() {
        return R.style.ImagePickerDialog;
    }

    @ReactMethod
    public void showImagePicker(ReadableMap options, Callback callback) {
        this.callback = callback;
        UI.createDialog(this, options, this).show();
    }

    private void answer(WritableMap response) {
        if (callback != null) {
            callback.invoke(response);
            // Cleared after use, since a React Native callback may be invoked only once.
            callback = null;
        }
    }

    @Override
    public void onTakePhoto(ImagePickerManager mod) {
        // Launched from the current activity, so the result comes back through the listener
        // registered in the constructor.
        getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
    }

    @Override
    public void onPickFromLibrary(ImagePickerManager mod) {
        getActivity().startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_LIBRARY);
    }

    @Override
    public void onCancel(ImagePickerManager mod) {
        WritableMap response = Arguments.createMap();
        response.putBoolean("didCancel", true);
        answer(response);
    }

    @Override
    public void onCustomAction(ImagePickerManager mod, String action) {
        WritableMap response = Arguments.createMap();
        response.putString("customButton", action);
        answer(response);
    }
}
