package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The one loading dialog the app shows while it waits for the cloud: its text, else the app's
 * "Loading…".
 */
public final class LoadingDialogHelper {
    private static Dialog dialog;

    private LoadingDialogHelper() {
    }

    public static void showLoading(Context context, String text) {
        dismiss();
        dialog = new Dialog(context);
        TextView view = new TextView(context);
        view.setPadding(48, 48, 48, 48);
        view.setText(TextUtils.isEmpty(text) ? context.getString(R.string.config_loading) : text);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void show(Context context, int textId) {
        showLoading(context, context.getString(textId));
    }

    public static void hideLoading() {
        dismiss();
    }

    /** Dims what is behind the shown loading dialog by dimAmount and sets the dialog's alpha. */
    public static void setDimAmountAndAlpha(float dimAmount, float alpha) {
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.dimAmount = dimAmount;
            params.alpha = alpha;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
