/*
 * Loads the given address into a new WebView inside an alert dialog with the given title and an OK
 * button. A null activity shows nothing, and a null address is replaced by an empty one.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

/**
 * Shows a help page (a web address) in a dialog.
 */
public final class HelpDialogUtils {

    public static void showDialog(Activity activity, String url, String title) {
        if (activity == null) {
            return;
        }
        WebView web = new WebView(activity);
        web.loadUrl(url == null ? "" : url);
        new AlertDialog.Builder(activity).setTitle(title).setView(web).setPositiveButton(android.R.string.ok, null).show();
    }
}
