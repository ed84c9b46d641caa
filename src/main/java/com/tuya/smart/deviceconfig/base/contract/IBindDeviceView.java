/*
 * The binding page: tips, progress, a timeout, and whether it may go back.
 */
package com.tuya.smart.deviceconfig.base.contract;

public interface IBindDeviceView {
    void showBindSuccessTip();

    void showFindDeviceTip(String ssid);

    void startProgress();

    void onBindTimeout();

    boolean canGoBack();
}
