package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * Tells a home that was never set up (default name, no rooms) from one that was.
 */
public class HomeChecker {
    public static boolean checkHomeName(Context context, String name) {
        return TextUtils.equals(name, context.getString(R.string.homepage_default_home_name));
    }

    public static boolean checkHome(Context context, HomeBean home) {
        return home != null && !home.getRooms().isEmpty();
    }
}
