/*
 * Hosts the add flow for cellular devices in a single container. onCreate sets the shared host
 * layout and the title. On a fresh start it shows the scan fragment for the "mobile_dev_type"
 * extra, or -1 when the extra is missing. switchFragment replaces whatever fragment is showing.
 */
package com.tuya.smart.deviceconfig.tmobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;

import unnamed.BaseFragment2;
import unnamed.DeviceMobileScanFragment;
import unnamed.HostActivity;

/**
 * Adding a cellular (GPRS or NB-IoT) device: its IMEI scanned or typed, then the result page.
 */
public class DeviceMobileScanConfigActivity extends HostActivity {

    public static void start(Activity activity, int devType) {
        activity.startActivity(new Intent(activity, DeviceMobileScanConfigActivity.class).putExtra("mobile_dev_type", devType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_host);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.config_add_device);
        if (savedInstanceState == null) {
            switchFragment(DeviceMobileScanFragment.newInstance(getIntent().getIntExtra("mobile_dev_type", -1)));
        }
    }

    public void switchFragment(BaseFragment2 fragment) {
        // commitNow attaches the fragment before its visibility hint is set, and replace removes
        // the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
    }
}
