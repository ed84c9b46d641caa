package unnamed;

import com.facebook.react.modules.systeminfo.ReactNativeVersion;

/** The React Native version the app carries, as "major.minor.patch". */
public class RnVersionUtils {
    public static String getRnVersion() {
        return ReactNativeVersion.VERSION.get("major") + "." + ReactNativeVersion.VERSION.get("minor") + "."
                + ReactNativeVersion.VERSION.get("patch");
    }
}
