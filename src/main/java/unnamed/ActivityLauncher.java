package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a page from an activity, for a result when a request code is given, and closes the
 * calling page when asked.
 */
public final class ActivityLauncher {

    public static void launch(Activity activity, Intent intent, int requestCode, boolean finish) {
        startActivityForResult(activity, intent, requestCode, 0, finish);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int animation, boolean finish) {
        if (activity == null) {
            return;
        }
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        if (finish) {
            activity.finish();
        }
    }
}
