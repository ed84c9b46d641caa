/*
 * Static helpers for language codes: one maps four ISO 639-1 codes to alternate legacy forms, one
 * derives the resource language key from the default Locale, and one rewrites each value of a map
 * in place through StringNormalizer.
 */
package unnamed;

import java.util.Locale;
import java.util.Map;

/**
 * 语言编码映射工具类
 * 负责：
 * - ISO 639-1编码 → Legacy编码
 * - 系统语言 → 资源文件语言代码
 */
public class LanguageCodeMapper {

    /**
     * 将ISO 639-1语言编码转换为Legacy语言编码
     *
     * @param languageCode ISO 639-1语言编码
     * @return Legacy语言编码，无需转换时原样返回
     */
    public static String toLegacyLanguageCode(String languageCode) {
        // A null code throws NullPointerException from the string switch; unlisted codes come back
        // unchanged, e.g. "fr" stays "fr".
        switch (languageCode) {
            case "he":      // Hebrew
                languageCode = "iw";
                break;
            case "id":      // Indonesian
                languageCode = "in";
                break;
            case "no":      // Norwegian
                languageCode = "nb";
                break;
            case "tl":      // Tagalog/Filipino
                languageCode = "fil";
                break;
            default:
                break;
        }
        return languageCode;
    }

    /**
     * 获取当前语言码
     * 处理特殊语言映射
     */
    public static String getCurrentLanguageCode() {
        String currentLanguage = Locale.getDefault().getLanguage();
        switch (currentLanguage) {
            case "zh":
                Locale systemLocale = Locale.getDefault();
                // 处理中文特殊情况
                if (!"CN".equals(systemLocale.getCountry())) {
                    // Any Chinese locale whose country is not CN, including one with no country,
                    // maps to zh_tw; e.g. zh-HK gives zh_tw and zh-CN gives zh.
                    currentLanguage = "zh_tw"; // 繁体中文
                } else {
                    currentLanguage = "zh";
                }
                break;
            // 处理挪威语特殊编码
            case "nb":      // Norwegian Bokmål
            case "nn":      // Norwegian Nynorsk
            case "se":      // Northern Sami
                // All three codes share the single nb resource key.
                currentLanguage = "nb";
                break;
            default:
                break;
        }
        return currentLanguage;
    }

    /**
     * 规范化区域化资源值
     *
     * @param localeValues 原始区域化映射
     * @return 规范化后的映射
     */
    public static Map<String, String> normalizeLocaleValues(Map<String, String> localeValues) {
        if (localeValues == null || localeValues.isEmpty()) {
            // Null and empty maps are returned as given.
            return localeValues;
        }
        for (Map.Entry<String, String> entry : localeValues.entrySet()) {
            // setValue changes the caller's map itself, so the returned reference is that same
            // map.
            entry.setValue(StringNormalizer.normalize(entry.getValue()));
        }
        return localeValues;
    }

}
