package com.tuya.smart.deviceconfig.data.imodel;

import com.tuya.smart.deviceconfig.data.callback.IDataCallBack;

public interface ICameraQRCodeModel {
    void createQrCode(String ssid, String password, String token, IDataCallBack callback);
}
