package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.tuya.smart.android.common.utils.L;

/**
 * The loading dialog while the app waits for the cloud, and the page events it notes.
 */
public final class DeviceManagementTracker {
    private static ProgressDialog loading;

    private DeviceManagementTracker() {
    }

    public static void showLoading(Context context) {
        hideLoading();
        loading = ProgressDialog.show(context, null, null, true);
    }

    public static void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public static void report() {
        L.d("DeviceManagementTracker", "no permission shown");
    }
}
