/*
 * Converts density-independent values to pixels using the display density, and reads the screen
 * width in pixels.
 */
package unnamed;

import android.content.Context;

public class DensityUtils {
    public static float dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The added 0.5 makes a later int cast round: 10 dp at density 2.75 gives 28.0, cast to
        // 28.
        return dp * scale + 0.5f;
    }

    public static int dp2px(Context context, int dp) {
        return (int) dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
