package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A route to open: its name, extras and request code.
 */
public class UrlBuilder {
    final Context context;
    final String target;
    final Bundle extras = new Bundle();
    int requestCode = -1;

    public UrlBuilder(Context context, String target) {
        this.context = context;
        this.target = target;
    }

    public UrlBuilder putExtras(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public UrlBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
