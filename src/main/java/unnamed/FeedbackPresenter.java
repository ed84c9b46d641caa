/*
 * Connects the feedback view to the submission chain. It builds a FeedbackInteractorImpl over a
 * new FeedbackRepositoryImpl and forwards the form input unchanged. The outcome becomes
 * onFeedbackSuccess or onFeedbackFailure on the view.
 */
package unnamed;

import com.tuya.smart.deviceconfig.result.interactors.FeedbackInteractor;
import com.tuya.smart.deviceconfig.result.iview.IFeedbackView;

public class FeedbackPresenter {

    private final IFeedbackView view;
    private final FeedbackInteractor iteractor;

    public FeedbackPresenter(IFeedbackView view) {
        this.view = view;
        FeedbackRepositoryImpl repositiry = new FeedbackRepositoryImpl();
        iteractor = new FeedbackInteractorImpl(repositiry);
    }

    public void submitFeedback(int type, String cate, String[] optionStrs, boolean[] selected, String des) {
        // The view callbacks fire on whatever thread the interactor reports on; with
        // FeedbackRepositoryImpl that is the Android main thread.
        iteractor.submitFeedback(type, cate, optionStrs, selected, des, new FeedbackInteractor.FeedbackCallback() {
            @Override
            public void onSuccess() {
                view.onFeedbackSuccess();
            }

            @Override
            public void onFailure() {
                view.onFeedbackFailure();
            }
        });
    }


}
