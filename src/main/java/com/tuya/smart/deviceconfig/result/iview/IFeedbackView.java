/*
 * Receives the outcome of sending feedback: sent or failed.
 */
package com.tuya.smart.deviceconfig.result.iview;

public interface IFeedbackView {
    void onFeedbackSuccess();

    void onFeedbackFailure();
}
