/*
 * Sets the window's status bar colour from a colour string and switches the light-status-bar flag,
 * which draws dark icons, while keeping all other system UI flags.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** Colours the status bar, with dark icons when asked. */
public class SystemBarHelper {
    public static void setStatusBarColor(Activity activity, String color, boolean darkIcons) {
        // Color.parseColor throws IllegalArgumentException on an unknown colour string, before
        // anything has changed.
        activity.getWindow().setStatusBarColor(Color.parseColor(color));
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
