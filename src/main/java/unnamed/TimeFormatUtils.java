/*
 * Reports whether the phone's clock is set to 24-hour time, as the platform's DateFormat reads it.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;

/** The phone's clock setting. */
public class TimeFormatUtils {
    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
