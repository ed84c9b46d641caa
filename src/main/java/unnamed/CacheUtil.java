package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.List;

/**
 * Caches cloud answers as JSON files; the preferences hold each key's file path.
 * parseStatus tells 1 when a key's cache is there and 3 when it is not.
 */
public final class CacheUtil {

    public static int parseStatus(String cachePath) {
        return FileUtils.readContent(cachePath) != null ? 1 : 3;
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences("config_cache", Context.MODE_PRIVATE).getString(key, null);
    }

    public static <T> T getObject(Context context, String key, Class<T> type) {
        String json = FileUtils.readContent(getString(context, key));
        return json == null ? null : JSON.parseObject(json, type);
    }

    public static void cacheList(Context context, List<?> list, String key) {
        cacheObject(context, list, key);
    }

    public static void cacheObject(Context context, Object value, String key) {
        File file = new File(context.getFilesDir(), "config_cache_" + key + ".json");
        if (value == null) {
            file.delete();
            return;
        }
        FileUtils.writeContent(file, JSON.toJSONString(value));
        context.getSharedPreferences("config_cache", Context.MODE_PRIVATE).edit().putString(key, file.getPath()).apply();
    }
}
