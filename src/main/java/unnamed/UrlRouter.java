package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tuya.smart.android.common.utils.L;

/**
 * Opens the app's pages by route name: the page whose manifest entry declares the route
 * (data scheme "smarthome", host = route name) is started with the builder's extras.
 */
public class UrlRouter {
    public static final String SCHEME = "smarthome";

    public static UrlBuilder makeBuilder(Context context, String target) {
        return new UrlBuilder(context, target);
    }

    public static void execute(UrlBuilder builder) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "://" + builder.target))
                .setPackage(builder.context.getPackageName()).putExtras(builder.params);
        if (!(builder.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            builder.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.e("UrlRouter", "no page for route " + builder.target);
        }
    }
}
