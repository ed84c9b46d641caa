/*
 * Static typed reads and writes of one private preferences file named smart_home; a missing key
 * reads as null, false or 0.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small settings, kept in its shared preferences.
 */
public final class SharedPrefsHelper {
    private SharedPrefsHelper() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getApplication().getSharedPreferences("smart_home", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, while a read right after already sees the new
        // value in memory.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
