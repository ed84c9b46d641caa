/*
 * What the failure page shows: a description and a failure-count message.
 */
package com.tuya.smart.deviceconfig.result.iview;

public interface IConfigFailureView {
    void showFailure(String desc, String failureMsg);
}
