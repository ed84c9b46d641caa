/*
 * Hands the list extra unchanged to ScanDeviceListFragment and shows it, only when there is no
 * saved state; a missing extra reaches the fragment as null.
 */
package com.tuya.smart.deviceconfig.discover.activity;

import android.os.Bundle;

import unnamed.HostActivity;
import unnamed.ScanDeviceListFragment;

/**
 * The "discover_ble_scan" route: the popup of devices found nearby.
 */
public class DiscoverBleScanActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showFragment(ScanDeviceListFragment.newInstance(getIntent().getStringArrayListExtra("ble_scan_device_list")));
        }
    }
}
