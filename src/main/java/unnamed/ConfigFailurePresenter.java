/*
 * Presents a configuration failure screen. It forwards the description and message straight to the
 * view. The stored failure count is read through a ConfigInteractorImpl, which wraps a
 * ConfigRepositoryImpl; the presenter builds both itself in its constructor.
 */
package unnamed;

import com.tuya.smart.deviceconfig.result.interactors.ConfigInteractor;
import com.tuya.smart.deviceconfig.result.iview.IConfigFailureView;

public class ConfigFailurePresenter {

    private final ConfigInteractor interactor;
    private final IConfigFailureView view;

    public ConfigFailurePresenter(IConfigFailureView view) {
        this.view = view;
        ConfigRepositoryImpl repository = new ConfigRepositoryImpl();
        this.interactor = new ConfigInteractorImpl(repository);
    }

    public void displayFailure(String desc, String failureMsg) {
        view.showFailure(desc, failureMsg);
    }

    /**
     * Reads the count on every call, with no caching, so a changed stored value shows up at once.
     */
    public int getFailureCount() {
        return interactor.getFailureCount();
    }


}
