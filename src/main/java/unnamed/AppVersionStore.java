/*
 * Keeps one shared instance that compares the installed app's versionCode with the one last saved
 * in the "dynamic_sharepreference" preferences file, and reads and writes a language bucket string
 * in the same file. The prefs field is opened by ensurePrefs on first use and then reused by every
 * accessor. checkVersionChanged both reports and records a change, so after it returns true, later
 * calls return false until the versionCode changes again.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * App版本记录
 */
public class AppVersionStore {
    static final class Holder {
        private static final AppVersionStore INSTANCE = new AppVersionStore();
    }

    private AppVersionStore() {
    }

    public static AppVersionStore getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Null until the first accessor runs; after that every method reads and writes through this
     * one instance.
     */
    SharedPreferences prefs;

    // 检查APP版本是否变化
    public boolean checkVersionChanged() {
        final Context context = AppContextHolder.getApplication();
        boolean appVersionChanged = false;
        long currentAppVersion;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentAppVersion = packageInfo.versionCode;

            long savedAppVersion = getStoredVersionCode(context);

            // A versionCode of 0 never counts as a change. Example: stored 0 (first run) and
            // installed 12 gives true and saves 12; the next call sees 12 equal to 12 and returns
            // false.
            if (currentAppVersion != 0 && currentAppVersion != savedAppVersion) {
                appVersionChanged = true;
            }

            if (appVersionChanged) {
                saveVersionCode(context, currentAppVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // unexpected error
        }
        // If the package lookup throws, the result stays false and nothing is saved.
        return appVersionChanged;
    }

    private void ensurePrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("dynamic_sharepreference", Context.MODE_PRIVATE);
        }
    }

    private long getStoredVersionCode(Context context) {
        if (prefs == null) {
            ensurePrefs(context);
        }
        // Returns 0 when no version was ever saved, which checkVersionChanged treats as different
        // from any non-zero versionCode.
        return prefs.getLong("app-version-code", 0);
    }

    private void saveVersionCode(Context context, long versionCode) {
        if (prefs == null) {
            ensurePrefs(context);
        }
        prefs.edit().putLong("app-version-code", versionCode).apply();
    }

    /**
     * 返回language_bucket：
     * 1. 本地存储的language_bucket值
     * 2. 如果本地没有存储，取string文件下languageBucket的值
     *
     * @return language_bucket，都取不到时为空串
     */
    public String getLanguageBucket() {
        Context context = AppContextHolder.getApplication();
        if (context == null) {
            return "";
        }
        if (prefs == null) {
            ensurePrefs(context);
        }

        String languageBucket = prefs.getString("language_bucket", "");
        // A stored empty string counts as unset, so the string resource named languageBucket is
        // tried; an identifier of 0 means no such resource, and the empty string is returned.
        if(TextUtils.isEmpty(languageBucket)){
            int defaultResId = context.getResources().getIdentifier("languageBucket", "string", context.getPackageName());
            if(defaultResId > 0){
                languageBucket = context.getResources().getString(defaultResId);
            }
        }
        return languageBucket;
    }

    public void setLanguageBucket(String languageBucket) {
        Application application = AppContextHolder.getApplication();
        if (application == null) {
            return;
        }
        if (prefs == null) {
            ensurePrefs(application);
        }

        // apply writes to disk in the background, but later reads through prefs in this process
        // see the new value at once.
        prefs.edit().putString("language_bucket", languageBucket).apply();
    }
}
