/*
 * A Resources subclass whose string lookups first consult a StringRepository keyed by resource
 * entry name and language, then, for strings that read the same in the current locale and in
 * English, the repository's English entry, and only then the packaged resources. Its AssetManager
 * comes from WebViewAssets.loadAssets, while display metrics and configuration are taken from the
 * base context's resources. The getString and getText overrides share this three-step order; the
 * formatted variant applies String.format to whichever text is chosen.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tuya.smart.dynamic.resource.DynamicResource;
import com.tuya.smart.dynamic.resource.StringRepository;

import java.util.Locale;

/**
 * 覆盖getString和getText方法
 */
class DynamicResources extends Resources {
    /**
     * May be null; then the language comes from the device locale through LanguageCodeMapper.
     */
    private final DynamicResource.ResourceLoader resourceLoader;
    /**
     * May be null, which turns off both repository lookups so every call ends at the packaged
     * resources.
     */
    private final StringRepository stringRepository;

    public DynamicResources(@NonNull Context base, StringRepository stringRepository, DynamicResource.ResourceLoader resourceLoader) {
        super(WebViewAssets.loadAssets(base), base.getResources().getDisplayMetrics(), base.getResources().getConfiguration());

        this.stringRepository = stringRepository;
        this.resourceLoader = resourceLoader;
    }

    @NonNull
    @Override
    public String getString(int id) throws NotFoundException {
        // Null from the repository means no override; an empty string from it is still returned as
        // is.
        String dynamicString = lookupDynamicString(id);
        if (dynamicString != null) {
            return dynamicString;
        }

        // 适配多语言：仅当该字符串在当前语言与英文下取值相同时，回退英文兜底；否则走原生资源
        if (isSameInEnglish(id)) {
            // Reached only when the packaged string reads the same in the current locale and in
            // English, such as an untranslated entry; an empty English repository value falls
            // through to super.
            String result = lookupEnglishString(id);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        return super.getString(id);
    }


    @NonNull
    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        String dynamicString = lookupDynamicString(id);
        if (dynamicString != null) {
            // Repository text is used as a format pattern, so its placeholders must match
            // formatArgs or String.format throws.
            return String.format(dynamicString, formatArgs);
        }

        // 适配多语言：仅当该字符串在当前语言与英文下取值相同时，回退英文兜底；否则走原生资源
        if (isSameInEnglish(id)) {
            String result = lookupEnglishString(id);
            if (!TextUtils.isEmpty(result)) {
                return String.format(result, formatArgs);
            }
        }

        return super.getString(id, formatArgs);
    }

    @NonNull
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        String dynamicString = lookupDynamicString(id);
        if (dynamicString != null) {
            return dynamicString;
        }

        // 适配多语言：仅当该字符串在当前语言与英文下取值相同时，回退英文兜底；否则走原生资源
        if (isSameInEnglish(id)) {
            String result = lookupEnglishString(id);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        return super.getText(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        // Unlike the other overrides, an unknown id ends in super.getText(id, def), which returns
        // def instead of throwing.
        String dynamicString = lookupDynamicString(id);
        if (dynamicString != null) {
            return dynamicString;
        }

        // 适配多语言：仅当该字符串在当前语言与英文下取值相同时，回退英文兜底；否则走原生资源
        if (isSameInEnglish(id)) {
            String result = lookupEnglishString(id);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        return super.getText(id, def);
    }

    private String lookupDynamicString(int resId) {
        if (stringRepository == null) {
            return null;
        }

        try {
            // The entry name, e.g. app_name for R.string.app_name, is the repository key in every
            // language.
            String key = getResourceEntryName(resId);
            String dynamicLang;

            if (resourceLoader == null) {
                // No loader: fall back to the current language
                dynamicLang = LanguageCodeMapper.getCurrentLanguageCode();
            } else {
                dynamicLang = resourceLoader.getLanguage();
            }

            // An empty loader language also falls back to the device code, e.g. zh_tw for a Taiwan
            // locale.
            String language = TextUtils.isEmpty(dynamicLang) ? LanguageCodeMapper.getCurrentLanguageCode() : dynamicLang;
            return stringRepository.getString(language, key);
        } catch (NotFoundException e) {
            // Ids without an entry name give no override instead of an exception.
            return null;
        }
    }

    @NonNull
    private String lookupEnglishString(int resId) {
        if (stringRepository == null) {
            return "";
        }

        try {
            String key = getResourceEntryName(resId);
            // Always uses the literal "en" key, whatever language the loader reports.
            return stringRepository.getString("en", key);
        } catch (NotFoundException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isSameInEnglish(int resId) throws NotFoundException {
        boolean isSame = false;
        try {
            Context context = DynamicResource.getContext();
            if (context == null) {
                return isSame;
            }

            if (SupportedLanguages.isLanguageSupported()) {
                return isSame;
            }

            // Reads through the resources of DynamicResource.getContext(), not through this
            // object.
            String string = DynamicResource.getContext().getResources().getString(resId);
            Configuration originalConfig = getConfiguration();
            Locale originalLocale = originalConfig.locale;
            // Switches this object's locale to English for the second read, then back to the
            // locale it held before.
            originalConfig.setLocale(Locale.ENGLISH);
            updateConfiguration(originalConfig, null);

            String stringEn = DynamicResource.getContext().getResources().getString(resId);
            originalConfig.setLocale(originalLocale);
            updateConfiguration(originalConfig, null);

            // Both values must be non-empty and equal; e.g. "OK" in both locales gives true, while
            // a translated word against "OK" gives false.
            if(!TextUtils.isEmpty(string) && !TextUtils.isEmpty(stringEn) && TextUtils.equals(string, stringEn)){
                isSame = true;
            }
        } catch (NotFoundException e) {
        }

        return isSame;
    }
}
