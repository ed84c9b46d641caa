/*
 * Wraps a click listener so that each view keeps its own last-click time, measured on the uptime
 * clock so that wall-clock changes have no effect.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners that ignore a second tap within half a second.
 */
public class ViewClickUtils {
    public static void setOnClick(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Starting at -1000 lets the first tap pass; for example, an uptime of 300 gives 1300,
            // which is at least 500.
            private long last = -1000;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (now - last >= 500) {
                    last = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
