/*
 * Scan screen for cellular devices: shows or hides loading, and switches fragments.
 */
package com.tuya.smart.deviceconfig.tmobile.iview;

import unnamed.BaseFragment2;

public interface IDeviceScanView {
    void showLoading();

    void hideLoading();

    void showFragment(BaseFragment2 fragment);
}
