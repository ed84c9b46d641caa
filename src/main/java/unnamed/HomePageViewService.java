/*
 * Keeps the presenter it creates for the home page so that refresh and onDestroy can reach it.
 * Both check for null, so refresh does nothing before createPresenter or after onDestroy.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.homepage.view.classic.fragment.IPullView;

/**
 * Makes the home page's presenter and ends it when the page goes.
 */
public class HomePageViewService extends AbsHomePageViewService {
    private HomePresenter presenter;

    @Override
    public HomePresenter createPresenter(Activity activity, IPullView view) {
        presenter = new HomePresenter(activity, view);
        return presenter;
    }

    void refresh() {
        if (presenter != null) {
            presenter.refreshData();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            // Clearing the reference turns later refresh calls into no-ops instead of reaching a
            // destroyed presenter.
            presenter = null;
        }
    }
}
