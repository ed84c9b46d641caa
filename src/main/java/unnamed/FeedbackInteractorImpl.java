/*
 * Turns the user's failure-feedback choices into the fields the repository sends. It builds a
 * description text from the category, the chosen option labels, the free text and a mode tag. It
 * maps the chosen option indexes to module numbers and derives a flag value from the pairing mode.
 * The repository's result goes to the optional caller callback.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.tuya.smart.deviceconfig.result.interactors.FeedbackInteractor;
import com.tuya.smart.deviceconfig.result.interactors.FeedbackRepositiry;

import java.util.ArrayList;
import java.util.List;

public class FeedbackInteractorImpl implements FeedbackInteractor {

    @SuppressLint("TuyaBusinessDestroy")
    private final FeedbackRepositiry repository;
    public FeedbackInteractorImpl(FeedbackRepositiry repository) {
        this.repository = repository;
    }

    @Override
    public void submitFeedback(int type, String cate, String[] optionStrs, boolean[] selected, String des, FeedbackCallback feedbackCallback) {
        // Stays 0 unless the type is the AP mode, where it becomes 1.
        int mFeedbackGage = 0;
        List<Integer> feedBackModules = new ArrayList<>();
        StringBuffer descriptionBuilder = new StringBuffer();

        descriptionBuilder.append(cate + ": ");
        // A null or empty selected array adds the single module 0. A non-empty array with nothing
        // ticked adds no modules at all.
        if (null != selected && selected.length > 0) {
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    // Precondition: optionStrs holds at least as many labels as selected has
                    // entries, or this indexing throws.
                    descriptionBuilder.append(optionStrs[i] + ", ");
                    // Index 0 maps to module 1 and index 2 to module 4. Index 1 maps to 2 for EZ
                    // or 3 for AP, and adds nothing for any other type. Indexes above 2 add their
                    // label to the text but no module.
                    if (i == 0) {
                        feedBackModules.add(1);
                    } else if (i == 1) {
                        if (type == ConfigMode.EZ.getType()) {
                            feedBackModules.add(2);
                        } else if (type == ConfigMode.AP.getType()) {
                            feedBackModules.add(3);
                        }
                    } else if (i == 2) {
                        feedBackModules.add(4);

                    }
                }
            }
        } else {
            feedBackModules.add(0);
        }
        // Example: EZ type, cate "Wi-Fi", options {"A","B","C"}, selected {true,true,false}, des
        // "x". This gives the text "Wi-Fi: A, B, x [EZ]", modules [1, 2] and flag 0.
        descriptionBuilder.append(des);
        //判断失败的方式是EZ还是AP的配对模式，上传至后台
        if (type == ConfigMode.EZ.getType()) {
            descriptionBuilder.append( " [EZ]");
        } else if (type == ConfigMode.AP.getType()) {
            descriptionBuilder.append( " [AP]");
            mFeedbackGage = 1;
        }

        String description = descriptionBuilder.toString();


        repository.submitFeedback(mFeedbackGage, feedBackModules, description, new FeedbackRepositiry.FeedbackCallback() {
            @Override
            public void onSuccess() {
                // The caller may pass a null callback, so both outcomes are checked before
                // forwarding.
                if (null != feedbackCallback) {
                    feedbackCallback.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                if (null != feedbackCallback) {
                    feedbackCallback.onFailure();
                }
            }
        });

    }
}
