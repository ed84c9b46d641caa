/*
 * Gives the ID of the JVM's current default time zone.
 */
package unnamed;

import java.util.TimeZone;

public final class TimeZoneUtils {
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }
}
