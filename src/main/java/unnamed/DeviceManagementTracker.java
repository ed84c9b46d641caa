/*
 * Static helpers around the page's busy states. start, both showLoading overloads and
 * trackSaveOrder open the shared LoadingDialogHelper loading view with empty text, and stop,
 * dismissLoading and hideLoading close it. startTrack and stopTrack time one span through a single
 * static start time and log the elapsed milliseconds, while trackEvent and report only write debug
 * logs.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;

import com.tuya.smart.android.common.utils.L;

/**
 * The device management page's waits (loading while it removes or saves) and its page event;
 * the pairing pages' loading and how long getting a pairing token takes.
 */
public final class DeviceManagementTracker {
    /**
     * Start of the running measurement in milliseconds, or 0 when none is running. There is one
     * value for the whole process, so a second startTrack restarts the span.
     */
    private static long trackStart;

    private DeviceManagementTracker() {
    }

    public static void start(Context context) {
        LoadingDialogHelper.showLoading(context, "");
    }

    public static void stop() {
        LoadingDialogHelper.dismiss();
    }

    public static void showLoading(Activity activity) {
        LoadingDialogHelper.showLoading(activity, "");
    }

    public static void dismissLoading() {
        LoadingDialogHelper.dismiss();
    }

    public static void startTrack(Context context) {
        trackStart = System.currentTimeMillis();
    }

    public static void stopTrack() {
        // Logs only if startTrack ran since the last stop, so a repeated stopTrack stays silent.
        if (trackStart != 0) {
            L.d("DeviceManagementTracker", "token after " + (System.currentTimeMillis() - trackStart) + " ms");
            trackStart = 0;
        }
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

    /**
     * Builds its own non-cancelable dialog, apart from LoadingDialogHelper, so the caller must
     * keep the returned Dialog and dismiss it.
     */
    public static Dialog showLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        TextView text = new TextView(activity);
        text.setPadding(48, 48, 48, 48);
        text.setText(R.string.config_loading);
        dialog.setContentView(text);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
