package com.tuya.smart.homepage.device.management.view;

/**
 * The screen that hosts the device management page.
 */
public interface IDeviceManagementActivity {
    void showMessage(String text);

    void setHasDevices(boolean hasDevices);

    void finishActivity();

    void goBack();
}
