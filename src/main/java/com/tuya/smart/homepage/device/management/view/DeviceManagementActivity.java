package com.tuya.smart.homepage.device.management.view;

import android.os.Bundle;

import com.tuya.smart.homepage.device.management.R;

import unnamed.BaseActivity;
import unnamed.DeviceManagementFragment;

/**
 * Hosts the device management page, the card the user came from (extra "selectedUiBeanId") chosen;
 * its title tells how many items are chosen. Without devices there is no order to save on leaving.
 */
public class DeviceManagementActivity extends BaseActivity implements IDeviceManagementActivity {
    private DeviceManagementFragment fragment;
    private boolean hasDevices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.homepage_device_management_title);
        fragment = new DeviceManagementFragment();
        String selectedUiBeanId = getIntent().getStringExtra("selectedUiBeanId");
        fragment.setSelectedUiBeanId(selectedUiBeanId == null ? "" : selectedUiBeanId);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (hasDevices) {
            fragment.handleBackPress();
        } else {
            goBack();
        }
    }

    @Override
    public void showMessage(String text) {
        setTitle(text);
    }

    @Override
    public void setHasDevices(boolean hasDevices) {
        this.hasDevices = hasDevices;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void goBack() {
        finish();
    }
}
