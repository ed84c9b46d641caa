/*
 * Finds the app's internal and external storage folders and totals the bytes under a list of paths
 * as a short, readable size.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class CacheDirectories {
    public static String getBasePath() {
        return AppContextHolder.getApplication().getFilesDir().getAbsolutePath();
    }

    public static String getAppCachePath() {
        return AppContextHolder.getApplication().getCacheDir().getAbsolutePath();
    }

    public static File getSplashCacheDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        // getExternalFilesDir gives null when shared storage is not available, and the internal
        // files folder is used then.
        return dir != null ? dir : context.getFilesDir();
    }

    public static String calculateSize(List<String> paths) {
        long bytes = 0;
        for (String path : paths) {
            bytes += sizeOf(new File(path));
        }
        // 500 bytes give "500B", 1536 give "1.5KB" and 3145728 give "3.0MB"; an empty list gives
        // "0B".
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file or for a missing or unreadable path, and only a plain
        // file adds its length.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
