/*
 * Holds a one-way disable flag for dynamic resources, cached in memory after the first read from
 * the "dynamic_switch" preferences file. Once the cached flag is true, updateDisabled never sets
 * it back to false; saveDisabled writes the stored value directly without touching the cache.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App层动态化开关
 */
public class DynamicSwitch {
    private SharedPreferences switchPrefs;
    /**
     * Null means not yet loaded; each reader loads it first, so the unboxing below never sees
     * null.
     */
    private Boolean disabled = null;

    private DynamicSwitch() {
    }

    public static DynamicSwitch getInstance() {
        return Holder.INSTANCE;
    }

    public boolean updateDisabled(boolean newDisabled, Context context) {
        if (disabled == null) {
            loadDisabled(context);
        }

        // An already disabled switch ignores newDisabled, e.g. updateDisabled(false) after a
        // disable still returns true.
        if (disabled) {
            return disabled;
        }

        // Passing false while enabled changes nothing and writes nothing.
        if (newDisabled) {
            disabled = newDisabled;
            saveDisabled(context, newDisabled);
        }
        return disabled;
    }

    public boolean isDisabled(Context context) {
        if (disabled == null) {
            loadDisabled(context);
        }

        return disabled;
    }

    private boolean loadDisabled(Context context) {
        ensurePrefs(context);

        final String KEY = "disable_dynamic";
        final boolean DEF = false;
        disabled = switchPrefs.getBoolean(KEY, DEF);
        return disabled;
    }

    private void ensurePrefs(Context context) {
        if (switchPrefs == null) {
            switchPrefs = context.getSharedPreferences("dynamic_switch", Context.MODE_PRIVATE);
        }
    }

    public void saveDisabled(Context context, boolean newDisabled) {
        ensurePrefs(context);
        switchPrefs.edit().putBoolean("disable_dynamic", newDisabled).apply();
    }

    static final class Holder {
        private static final DynamicSwitch INSTANCE = new DynamicSwitch();
    }
}
