// Stand-in for the vendor's remote configuration: values come from the cloud stand-in's "config".
package com.tuya.smart.android.tangram.api;

import com.alibaba.fastjson.JSONObject;

import standin.Cloud;

public class TuyaConfig {
    private final JSONObject values;

    private TuyaConfig(JSONObject values) {
        this.values = values;
    }

    public static TuyaConfig path(String path) {
        JSONObject config = Cloud.get().seed.getJSONObject("config");
        return new TuyaConfig(config == null ? null : config.getJSONObject(path));
    }

    public boolean valueBoolean(String key, boolean defaultValue) {
        return values == null || !values.containsKey(key) ? defaultValue : values.getBooleanValue(key);
    }
}
