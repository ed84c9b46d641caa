package unnamed;

import android.app.Activity;

/**
 * Leaves pages: back closes the given page.
 */
public final class ActivityNavigator {

    public static void back(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    public static void back(Activity activity, int animation) {
        back(activity);
    }
}
