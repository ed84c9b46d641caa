/*
 * Bridges native data to React Native: emitEvent sends a named event with a map to JavaScript
 * through the device event emitter, and the conversion methods turn a JSON string, any
 * fastjson-serializable object, or a fastjson JSONObject or JSONArray into WritableMap and
 * WritableArray values. jsonStringToMap and objectToMap both lead into jsonObjectToMap, which
 * recurses with jsonArrayToArray for nested objects and arrays, so data of any depth is copied.
 * getDevId reads the device id from the activity's launching intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.math.BigDecimal;
import java.util.Map;

public class ReactJsonUtils {

    public static void emitEvent(ReactContext context, String eventName,
                                 @Nullable WritableMap params) {
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    public static String getDevId(Activity activity) {
        // Without an activity the result is an empty string; with one it is whatever the intent
        // holds under "devId", which may be null.
        String devId = "";
        if (activity != null) {
            Intent intent = activity.getIntent();
            devId = intent.getStringExtra("devId");
        }
        return devId;
    }

    public static WritableMap jsonStringToMap(String jsonString) {

        // Null or empty input gives an empty map without reaching the parser.
        if (TextUtils.isEmpty(jsonString)) {
            return Arguments.createMap();
        }

        JSONObject jsonObject = JSON.parseObject(jsonString);
        return jsonObjectToMap(jsonObject);
    }

    public static WritableMap objectToMap(Object object) {
        if (object == null) {
            return Arguments.createMap();
        }

        // The object goes through a JSON string, so its fields become keys according to fastjson's
        // serialization rules.
        String jsonStr = JSON.toJSONString(object);
        return jsonStringToMap(jsonStr);
    }

    public static WritableMap jsonObjectToMap(JSONObject jsonObject) {
        WritableMap map = Arguments.createMap();

        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if (value instanceof JSONObject) {
                map.putMap(key, jsonObjectToMap((JSONObject) value));
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                // WritableMap has no long type, so longs are stored as doubles, and values above
                // 2^53 are no longer exact.
                map.putDouble(key, (Long) value);
            } else if (value instanceof String) {
                map.putString(key, String.valueOf(value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                map.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                map.putDouble(key, (Float) value);
            } else if (value instanceof JSONArray) {
                map.putArray(key, jsonArrayToArray((JSONArray) value));
            } else if (value instanceof BigDecimal) {
                map.putDouble(key, ((BigDecimal) value).doubleValue());
            } else {
                // Any other value, including a JSON null, is written as an explicit null, so the
                // key still appears in the map.
                map.putNull(key);
            }
        }

        return map;
    }

    public static WritableArray jsonArrayToArray(JSONArray jsonArray) {
        WritableArray array = Arguments.createArray();
        // Elements are converted in order, with the same type mapping as jsonObjectToMap.
        Object[] objects = jsonArray.toArray();

        for (Object object : objects) {
            if (object instanceof JSONObject) {
                array.pushMap(jsonObjectToMap((JSONObject) object));
            } else if (object instanceof Integer) {
                array.pushInt((Integer) object);
            } else if (object instanceof Long) {
                array.pushDouble((Long) object);
            } else if (object instanceof String) {
                array.pushString(String.valueOf(object));
            } else if (object instanceof Boolean) {
                array.pushBoolean((Boolean) object);
            } else if (object instanceof Double) {
                array.pushDouble((Double) object);
            } else if (object instanceof Float) {
                array.pushDouble((Float) object);
            } else if (object instanceof JSONArray) {
                array.pushArray(jsonArrayToArray((JSONArray) object));
            } else if (object instanceof BigDecimal) {
                array.pushDouble(((BigDecimal) object).doubleValue());
            } else {
                array.pushNull();
            }
        }
        return array;
    }
}
