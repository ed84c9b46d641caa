/*
 * Sends feedback built from option labels, their checked flags and a description, answering
 * success or failure through its callback.
 */
package com.tuya.smart.deviceconfig.result.interactors;

public interface FeedbackInteractor {
    void submitFeedback(int type, String cate, String[] optionStrs, boolean[] selected, String des, FeedbackCallback feedbackCallback);

    interface FeedbackCallback {
        void onSuccess();

        void onFailure();
    }
}
