/*
 * Reads the asset i18n/strings.json, a UTF-8 JSON object mapping each language to a key-to-text
 * map, into memory. Each map is stored under its legacy language code, with its values normalized
 * by LanguageCodeMapper. getString answers null for an unknown language or key.
 */
package com.tuya.smart.dynamic.resource;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import unnamed.LanguageCodeMapper;

public class StringRepository {
    private final Map<String, Map<String, String>> stringsByLanguage = new HashMap<>();

    static StringRepository load(Context context) {
        StringRepository repository = new StringRepository();
        try (InputStream in = context.getAssets().open("i18n/strings.json")) {
            JSONObject languages = JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class);
            for (String language : languages.keySet()) {
                Map<String, String> strings = languages.getObject(language, new TypeReference<HashMap<String, String>>() {});
                // Two languages with the same legacy code share one slot, and the one iterated
                // later replaces the other.
                repository.stringsByLanguage.put(LanguageCodeMapper.toLegacyLanguageCode(language), LanguageCodeMapper.normalizeLocaleValues(strings));
            }
        } catch (IOException e) {
            // A missing or unreadable asset leaves the repository empty rather than null, so
            // lookups just return null.
            L.e("StringRepository", "no downloaded strings: " + e.getMessage());
        }
        return repository;
    }

    public String getString(String language, String key) {
        Map<String, String> strings = stringsByLanguage.get(language);
        return strings == null ? null : strings.get(key);
    }
}
