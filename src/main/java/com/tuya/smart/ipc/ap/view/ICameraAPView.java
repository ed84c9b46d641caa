/*
 * Screen calls for the camera hotspot page; only showApModeOff carries data, an ssid.
 */
package com.tuya.smart.ipc.ap.view;

public interface ICameraAPView {
    void showLoading();

    void hideLoading();

    void showApModeOn();

    void showApModeOff(String ssid);

    void showApSupported();

    void showApInfoError();

    void onApOpenSuccess();

    void onApOpenFailure();

    void onApCloseSuccess();

    void onApCloseFailure();
}
