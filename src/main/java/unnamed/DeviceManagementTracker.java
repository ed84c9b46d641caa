package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.tuya.smart.android.common.utils.L;

/**
 * The loading dialog of the pairing pages, and how long the user takes to get a pairing token.
 */
public final class DeviceManagementTracker {
    private static ProgressDialog loading;
    private static long trackStart;

    public static void showLoading(Activity activity) {
        dismissLoading();
        if (activity != null) {
            loading = ProgressDialog.show(activity, null, null, true);
        }
    }

    public static Dialog showLoadingDialog(Activity activity) {
        return ProgressDialog.show(activity, null, null, true);
    }

    public static void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public static void startTrack(android.content.Context context) {
        trackStart = System.currentTimeMillis();
    }

    public static void stopTrack() {
        if (trackStart != 0) {
            L.d("DeviceManagementTracker", "token after " + (System.currentTimeMillis() - trackStart) + " ms");
            trackStart = 0;
        }
    }
}
