/*
 * Reports whether the current language code is zh or en; other codes, including zh_tw, give false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SupportedLanguages {
    final static List<String> supportedLanguages;

    static {
        supportedLanguages = new ArrayList<>();
        supportedLanguages.add("zh");
        supportedLanguages.add("en");
    }


    public static boolean isLanguageSupported() {
        return supportedLanguages.contains(LanguageCodeMapper.getCurrentLanguageCode());
    }
}
