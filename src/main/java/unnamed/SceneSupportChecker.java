package unnamed;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.api.ITuyaGeoFencePlugin;

/**
 * Whether the voice assistant needs the build's credential resource, and whether this phone can
 * run scenes with restricted (geofence) conditions: only with the geofence plugin set up.
 */
public class SceneSupportChecker {
    public static boolean needCheckCredential() {
        return AppContextHolder.getApplication().getResources().getBoolean(R.bool.speech_need_credential);
    }

    public static boolean requiresCredential() {
        return needCheckCredential();
    }

    public static boolean isSupported() {
        return PluginManager.service(ITuyaGeoFencePlugin.class) != null;
    }
}
