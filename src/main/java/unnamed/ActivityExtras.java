/*
 * Each getter accepts a null activity and returns null or zero for it. Otherwise it reads one
 * extra by its fixed key.
 */
package unnamed;

import android.app.Activity;

/** Reads the device panel's extras from the activity's intent. */
public class ActivityExtras {

    public static String getDeviceId(Activity activity) {
        return activity == null ? null : activity.getIntent().getStringExtra("devId");
    }

    public static long getGroupId(Activity activity) {
        // Zero stands both for a null activity and for an absent groupId extra, so callers cannot
        // tell the two apart.
        return activity == null ? 0 : activity.getIntent().getLongExtra("groupId", 0);
    }

    public static String getDeviceName(Activity activity) {
        return activity == null ? null : activity.getIntent().getStringExtra("devName");
    }

    public static int getPanelType(Activity activity) {
        return activity == null ? 0 : activity.getIntent().getIntExtra("panelType", 0);
    }
}
