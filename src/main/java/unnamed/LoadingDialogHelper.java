package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog shown while a request runs.
 */
public final class LoadingDialogHelper {
    private static ProgressDialog dialog;

    public static void show(Context context, int messageId) {
        dismiss();
        dialog = ProgressDialog.show(context, null, context.getString(messageId));
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
