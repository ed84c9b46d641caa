/*
 * Adds the result fragment in onPostCreate, after onCreate has finished, and only when there is no
 * saved state; the fragment is then marked visible to the user by hand.
 */
package com.tuya.smart.deviceconfig.discover.activity;

import android.os.Bundle;

import unnamed.FreeScanBindSuccessFragment;
import unnamed.HostActivity;

/**
 * The success page of a device paired from the nearby-device list.
 */
public class DeviceBaseBindSuccessActivity extends HostActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null) {
            FreeScanBindSuccessFragment result = new FreeScanBindSuccessFragment();
            showFragment(result);
            result.setUserVisibleHint(true);
        }
    }
}
