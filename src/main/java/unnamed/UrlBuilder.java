package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UrlBuilder {
    final Context context;
    final String target;
    final Bundle extras = new Bundle();
    /**
     * With -1, starting from an activity asks for no result back.
     */
    int requestCode = -1;

    public UrlBuilder(Context context, String target) {
        this.context = context;
        this.target = target;
    }

    public static String build(String target) {
        return "smarthome://" + target;
    }

    public UrlBuilder putExtras(Bundle bundle) {
        extras.putAll(bundle);
        return this;
    }

    public UrlBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    Intent intent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(build(target))).setPackage(context.getPackageName()).putExtras(extras);
    }
}
