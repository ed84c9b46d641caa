package com.tuya.smart.deviceconfig.discover.activity;

import android.os.Bundle;

import unnamed.FreeScanBindSuccessFragment;
import unnamed.HostActivity;

/**
 * The success page of a device paired from the nearby-device list.
 */
public class DeviceBaseBindSuccessActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showFragment(new FreeScanBindSuccessFragment());
        }
    }
}
