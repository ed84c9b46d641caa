/*
 * Makes a QR code from the Wi-Fi name, password and token, returns the camera activator and
 * reports through the callback.
 */
package com.tuya.smart.deviceconfig.data.imodel;

import com.tuya.smart.deviceconfig.data.callback.IDataCallBack;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;

public interface ICameraQRCodeModel {
    ITuyaCameraDevActivator createQrCode(String ssid, String password, String token, IDataCallBack callback);
}
