package com.tuya.smart.homepage.device.management.view;

import android.os.Bundle;

import com.tuya.smart.homepage.device.management.R;

import unnamed.BaseActivity;
import unnamed.DeviceManagementFragment;

/**
 * Hosts the device management page; its title tells how many items are chosen.
 */
public class DeviceManagementActivity extends BaseActivity implements IDeviceManagementActivity {
    private DeviceManagementFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.homepage_device_management_title);
        fragment = new DeviceManagementFragment();
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        fragment.handleBackPress();
    }

    @Override
    public void showMessage(String text) {
        setTitle(text);
    }

    @Override
    public void setHasDevices(boolean hasDevices) {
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
