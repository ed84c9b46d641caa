/*
 * Gives BasePagerHolder the home content layout and the ids of its room pager and tab strip, then
 * shows or hides parts of that layout by id. The tabs, the header container and the empty text are
 * looked up in rootView on each call, so the layout must contain every one of those ids.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The home page's content: the header views, the room tabs and pages, and the empty view.
 */
public class HomeContentView extends BasePagerHolder {
    private HomePresenter presenter;

    public HomeContentView(Activity activity, FamilyClassicFragment fragment) {
        super(activity);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.homepage_classic_content;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.vp_home_rooms;
    }

    @Override
    protected int getPagerTabId() {
        return R.id.pt_home_rooms;
    }

    public void setPresenter(HomePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden tabs free their space for the pages.
     */
    public void updateRoomState(boolean showRooms) {
        rootView.findViewById(getPagerTabId()).setVisibility(showRooms ? View.VISIBLE : View.GONE);
    }

    /**
     * Headers are appended in call order, so the first one added appears first.
     */
    public void addHeaderView(View header) {
        ((ViewGroup) rootView.findViewById(R.id.ll_home_headers)).addView(header);
    }

    /**
     * The whole content root is returned as the target, not just the pager.
     */
    public View getSlideTarget() {
        return rootView;
    }

    public void showEmptyView(boolean empty) {
        rootView.findViewById(R.id.tv_home_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
