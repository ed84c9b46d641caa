package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.common.utils.L;

/**
 * The device management page's waits (loading while it removes or saves, or the scene page loads) and its page events.
 */
public final class DeviceManagementTracker {
    private DeviceManagementTracker() {
    }

    public static void start(Context context) {
        LoadingDialogHelper.showLoading(context, "");
    }

    public static void stop() {
        LoadingDialogHelper.dismiss();
    }

    public static void trackSaveOrder(Activity activity) {
        LoadingDialogHelper.showLoading(activity, "");
    }

    public static void trackEvent() {
        L.d("DeviceManagementTracker", "device management event");
    }

    public static void showLoading(Context context) {
        start(context);
    }

    public static void hideLoading() {
        stop();
    }

    public static void report() {
        L.d("DeviceManagementTracker", "no permission shown");
    }
}
