package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's pages by route name; the routes are registered at start.
 */
public final class UrlRouter {
    private static final Map<String, Class<? extends Activity>> ROUTES = new HashMap<>();

    public static void register(String target, Class<? extends Activity> page) {
        ROUTES.put(target, page);
    }

    public static UrlBuilder makeBuilder(Context context, String target) {
        return new UrlBuilder(context, target);
    }

    public static UrlBuilder makeBuilder(Context context, String target, Bundle extras) {
        return new UrlBuilder(context, target).putExtras(extras);
    }

    public static UrlBuilder build(Context context, String target, Bundle extras) {
        return makeBuilder(context, target, extras);
    }

    public static void execute(UrlBuilder builder) {
        Class<? extends Activity> page = ROUTES.get(builder.target);
        if (page == null) {
            L.w("UrlRouter", "no page for route " + builder.target);
            return;
        }
        Intent intent = new Intent(builder.context, page).putExtras(builder.extras);
        if (builder.context instanceof Activity && builder.requestCode >= 0) {
            ((Activity) builder.context).startActivityForResult(intent, builder.requestCode);
        } else {
            if (!(builder.context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            builder.context.startActivity(intent);
        }
    }
}
