package com.tuya.smart.deviceconfig.camera.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;

import unnamed.HostActivity;

/**
 * Help for a camera that does not react to its pairing QR code.
 */
public class CameraConfigHelpActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText(R.string.config_camera_help_text);
        setContentView(text);
    }
}
