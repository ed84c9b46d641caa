/*
 * Opens app screens by route name. It builds a UrlBuilder and starts its intent: for a result when
 * the context is an activity, and in a new task otherwise. A route with no matching screen is only
 * logged, and the caller gets no error.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;

public class UrlRouter {
    public static UrlBuilder makeBuilder(Context context, String target) {
        return new UrlBuilder(context, target);
    }

    public static UrlBuilder makeBuilder(Context context, String target, Bundle extras) {
        return new UrlBuilder(context, target).putExtras(extras);
    }

    public static void execute(UrlBuilder builder) {
        Intent intent = builder.intent();
        try {
            // An activity starts the screen for result with the builder's request code; with the
            // default -1, no result comes back.
            if (builder.context instanceof Activity) {
                ((Activity) builder.context).startActivityForResult(intent, builder.requestCode);
            } else {
                // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity at all.
                builder.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (ActivityNotFoundException e) {
            L.e("UrlRouter", "no screen for " + builder.target);
        }
    }

    public static void open(Context context, String target) {
        execute(makeBuilder(context, target));
    }

    public static UrlBuilder build(Context context, String target, Bundle extras) {
        return makeBuilder(context, target, extras);
    }
}
