package unnamed;

import android.support.v4.view.PagerAdapter;

/**
 * Base of the app's pager adapters that build their pages as views.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
