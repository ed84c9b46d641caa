package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.tuya.smart.android.common.utils.L;

/**
 * The device management page's waits (loading while it removes or saves) and its page event.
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

    public static Dialog showLoadingDialog(Activity activity) {
        return ProgressDialog.show(activity, null, null, true);
    }
}
