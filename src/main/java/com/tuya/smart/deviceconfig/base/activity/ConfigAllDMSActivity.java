package com.tuya.smart.deviceconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tuya.smart.deviceconfig.R;

import unnamed.ActivatorUtils;
import unnamed.ConfigAllLeftFragment;
import unnamed.HostActivity;

/**
 * The add-device page: the category picker. While the search box is used the title bar steps aside.
 */
public class ConfigAllDMSActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.config_add_device);
        ActivatorUtils.setConfigAllDms(true);
        if (savedInstanceState == null) {
            showFragment(new ConfigAllLeftFragment());
        }
    }

    public void onSearchViewShown() {
        setTitle(R.string.config_add_device);
    }

    public void onSearchViewTouched() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    public void onSearchBackClicked() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }

    /**
     * The Bluetooth request is started from this activity; its answer goes on to the picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
