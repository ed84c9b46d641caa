package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The home page's dashboard header: DashBoardView under the names the home page calls.
 */
public class DashboardHolder extends DashBoardView {

    public DashboardHolder(Activity activity) {
        super(activity);
    }

    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflateView(inflater, container, attachToRoot);
    }

    public void setHomeId(long homeId) {
        refreshDashboard(homeId, 0, null);
    }

    public void release() {
        destroyPresenter();
    }
}
