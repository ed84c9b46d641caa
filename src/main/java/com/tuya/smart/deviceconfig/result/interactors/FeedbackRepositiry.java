/*
 * Submits feedback as an int, a list of module numbers and a description, answering through its
 * own callback type.
 */
package com.tuya.smart.deviceconfig.result.interactors;

import java.util.List;

public interface FeedbackRepositiry {
    void submitFeedback(int feedbackGage, List<Integer> feedBackModules, String description, FeedbackCallback feedbackCallback);

    interface FeedbackCallback {
        void onSuccess();

        void onFailure();
    }
}
