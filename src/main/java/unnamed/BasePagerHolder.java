/*
 * Wraps a layout that holds a swiping pager and its tab strip, and links the two for subclasses
 * that supply the layout and both view ids. The constructor inflates the layout, finds both views
 * and attaches a page-change listener that records analytics events. setAdapter then binds the
 * adapter, links the tab strip to the pager and selects page 0. The other methods let callers read
 * or reset the current page, refresh the tabs, or show and hide the whole root view.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;

import java.lang.ref.WeakReference;

public abstract class BasePagerHolder {

    private ScrollViewPager viewPager;
    private PagerTab pagerTab;
    protected View rootView;
    /**
     * Held weakly so the holder does not keep the activity alive; releaseActivity clears and drops
     * it.
     */
    private WeakReference<Activity> activityRef;

    protected abstract
    @LayoutRes
    int getLayoutRes();

    protected abstract int getViewPagerId();

    protected abstract int getPagerTabId();

    /**
     * The abstract getters are called during construction, so subclass implementations must not
     * read subclass fields, which are not yet assigned at this point.
     */
    public BasePagerHolder(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        LayoutInflater li = LayoutInflater.from(activityRef.get());
        // Inflated with a null parent, so the root element's layout params are not applied until
        // the view is attached elsewhere.
        rootView = li.inflate(getLayoutRes(), null);
        viewPager = rootView.findViewById(getViewPagerId());
        pagerTab = rootView.findViewById(getPagerTabId());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 0 records an extra event on top of the one that every selection
                // records.
                if (position == 0) {
                    TrackerUtil.trackEvent("4NO8ufDvZKwToTYY2AogA");
                }
                TrackerUtil.trackEvent("4u8FFj1aelqnwLIfBsDts");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void releaseActivity() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The tab strip is linked only after the adapter is set. The reset then selects the first
     * page.
     */
    public void setAdapter(HomePagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        pagerTab.setViewPager(viewPager);
        resetToFirstPage();
    }

    public void clearPages() {
        viewPager.removeAllViews();
    }

    public void refreshTabs() {
        pagerTab.updateTabs();
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    public void resetToFirstPage() {
        viewPager.setCurrentItem(0);
    }

    public void setPageVisible(int visible) {
        if (visible == View.VISIBLE) {
            ViewUtils.show(rootView);
        } else {
            ViewUtils.hide(rootView);
        }
    }
}
