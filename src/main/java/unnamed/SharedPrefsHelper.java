package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, in one preferences file.
 */
public final class SharedPrefsHelper {

    private static SharedPreferences prefs() {
        return AppContextHolder.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
