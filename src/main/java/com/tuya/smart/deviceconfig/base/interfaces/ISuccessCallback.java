/*
 * Gets a result of unspecified type once an operation succeeds.
 */
package com.tuya.smart.deviceconfig.base.interfaces;

public interface ISuccessCallback {
    void onSuccess(Object result);
}
