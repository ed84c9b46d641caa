package com.tuya.smart.deviceconfig.base.contract;

/**
 * The Wi-Fi choose page as its presenter sees it: the network name and password, and its states.
 */
public interface IWifiChooseView {
    String getWifiName();

    String getWifiPassword();

    void setWifiPassword(String password);

    boolean isWifiValid();

    boolean isLocationPermissionGranted();

    void setLoading(boolean loading);

    void showWifiName(String wifiName);

    void showNoWifiTip();

    void openWifiSettings();
}
