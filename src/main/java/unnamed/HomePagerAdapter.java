package unnamed;

import android.support.v4.view.PagerAdapter;

/**
 * The pages of a BasePagerHolder.
 */
public abstract class HomePagerAdapter extends PagerAdapter {
}
