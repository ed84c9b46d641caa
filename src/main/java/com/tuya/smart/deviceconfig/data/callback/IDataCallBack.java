/*
 * Receives either an untyped result or an error code and message.
 */
package com.tuya.smart.deviceconfig.data.callback;

public interface IDataCallBack {
    void onSuccess(Object result);

    void onFailure(String errorCode, String errorMessage);
}
