package unnamed;

import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;

/** Reads options that React Native callers pass. */
public class ReadableMapUtils {
    public static boolean hasAndNotEmpty(ReadableMap map, String key) {
        return map.hasKey(key) && !map.isNull(key) && !TextUtils.isEmpty(map.getString(key));
    }
}
