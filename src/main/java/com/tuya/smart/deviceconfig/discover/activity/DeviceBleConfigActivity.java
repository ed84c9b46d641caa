/*
 * Releases the BindDeviceManager instance and then shows the fragment that pairs by the uuid
 * extra; both steps happen only when there is no saved state.
 */
package com.tuya.smart.deviceconfig.discover.activity;

import android.os.Bundle;

import unnamed.BindDeviceManager;
import unnamed.DeviceUuidFragment;
import unnamed.HostActivity;

/**
 * Pairs one nearby device over Bluetooth by its uuid ("uuid" extra).
 */
public class DeviceBleConfigActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            BindDeviceManager.getInstance().release();
            showFragment(DeviceUuidFragment.newInstance(getIntent().getStringExtra("uuid")));
        }
    }
}
