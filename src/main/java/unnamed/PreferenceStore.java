/*
 * Reads and writes booleans and ints in one private shared-preferences file of the application.
 * Writes use apply, so the value can be read back at once while the disk write happens in the
 * background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private static SharedPreferences prefs() {
        return AppContextHolder.getApplication().getSharedPreferences("preference_store", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
