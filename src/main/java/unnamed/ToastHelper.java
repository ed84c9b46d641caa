/*
 * Shows short toasts from either a string or a string resource id. The private constructor keeps
 * the class from being instantiated.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the app's short notices.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastById(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
