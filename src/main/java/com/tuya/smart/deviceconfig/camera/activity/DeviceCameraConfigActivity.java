/*
 * Holds the camera pairing steps as fragments. start stores the Wi-Fi name, password and token as
 * extras; onCreate shows the help fragment, and goToNextStep replaces it with the QR code fragment
 * built from those three extras.
 */
package com.tuya.smart.deviceconfig.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.CameraConnectHelpFragment;
import unnamed.CameraQrCodeFragment;
import unnamed.HostActivity;

/**
 * Camera pairing by QR code: the help step, then the QR code made from the Wi-Fi input and token.
 */
public class DeviceCameraConfigActivity extends HostActivity {

    public static void start(Context context, String ssid, String password, String token) {
        context.startActivity(new Intent(context, DeviceCameraConfigActivity.class)
                .putExtra("camera_config_ssid", ssid).putExtra("camera_config_pass", password).putExtra("camera_config_token", token));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The help fragment is added only on a first creation, not when restoring from saved
        // state.
        if (savedInstanceState == null) {
            showFragment(new CameraConnectHelpFragment());
        }
    }

    /**
     * Reads back the extras that start put; for an intent without them getStringExtra gives null,
     * and those nulls go on to the QR fragment.
     */
    public void goToNextStep() {
        Intent intent = getIntent();
        showFragment(CameraQrCodeFragment.newInstance(intent.getStringExtra("camera_config_ssid"),
                intent.getStringExtra("camera_config_pass"), intent.getStringExtra("camera_config_token")));
    }
}
