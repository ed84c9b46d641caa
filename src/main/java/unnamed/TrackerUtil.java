package unnamed;

import com.tuya.smart.android.common.utils.L;

/**
 * The app's event tracking: events are written to the log.
 */
public class TrackerUtil {
    public static void trackEvent(String eventId) {
        L.d("TrackerUtil", eventId);
    }
}
