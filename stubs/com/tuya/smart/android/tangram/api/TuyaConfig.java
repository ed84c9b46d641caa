// Stand-in for the vendor SDK's remote configuration: the cloud's "config" entries by path.
package com.tuya.smart.android.tangram.api;

import com.alibaba.fastjson.JSONObject;

import standin.Cloud;

public class TuyaConfig {
    private final JSONObject values;

    private TuyaConfig(JSONObject values) {
        this.values = values == null ? new JSONObject() : values;
    }

    public static TuyaConfig path(String path) {
        return new TuyaConfig(Cloud.get().seed.getJSONObject("config").getJSONObject(path));
    }

    public boolean valueBoolean(String key, boolean defValue) {
        return values.containsKey(key) ? values.getBooleanValue(key) : defValue;
    }

    public String valueString(String key, String defValue) {
        return values.containsKey(key) ? values.getString(key) : defValue;
    }
}
