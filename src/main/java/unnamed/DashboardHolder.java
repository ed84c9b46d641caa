package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

/**
 * The home page's dashboard header: DashBoardView under the names the home page calls.
 */
public class DashboardHolder extends DashBoardView {

    private RecyclerView itemList;

    public DashboardHolder(Activity activity) {
        super(activity);
    }

    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        View view = inflateView(inflater, container, attachToRoot);
        itemList = view.findViewById(R.id.rv_deviceinfo_dashboard);
        return view;
    }

    /** DashBoardView empties the items' list without telling its adapter: the list is redrawn. */
    @Override
    public void updateDashboardView(ArrayList<DashBoardBean> dashboardList) {
        super.updateDashboardView(dashboardList);
        itemList.getAdapter().notifyDataSetChanged();
    }

    public void setHomeId(long homeId) {
        refreshDashboard(homeId, 0, null);
    }

    public void release() {
        destroyPresenter();
    }
}
