/*
 * Reads the current home id from the family service and tells whether a condition list holds a
 * geofence condition.
 */
package unnamed;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;

import java.util.List;

/**
 * The scene pages' helpers: the current home, and conditions this phone may not run.
 */
public class SceneUtils {
    public static long getCurrentHomeId() {
        return ((AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId();
    }

    public static boolean hasRestrictedCondition(List<SceneCondition> conditions) {
        for (SceneCondition condition : conditions) {
            // The first geofence condition decides; an empty list gives false.
            if (condition.getEntityType() == SceneCondition.TYPE_GEOFENCE) {
                return true;
            }
        }
        return false;
    }
}
