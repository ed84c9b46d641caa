/*
 * Wraps an AlertDialog made through a chainable Builder that passes title, list adapter with its
 * click listener and one negative button to the support builder, then shows it or listens for
 * cancel.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;

/** A list dialog with a title and one negative button. */
public class SimpleAlertDialog {
    private final AlertDialog dialog;

    private SimpleAlertDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // The listener runs when the dialog is cancelled, as by the back key, not when a button
        // closes it.
        dialog.setOnCancelListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context, int themeResId) {
            builder = new AlertDialog.Builder(context, themeResId);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            builder.setAdapter(adapter, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public SimpleAlertDialog create() {
            // Each call builds a new dialog from the settings given so far.
            return new SimpleAlertDialog(builder.create());
        }
    }
}
