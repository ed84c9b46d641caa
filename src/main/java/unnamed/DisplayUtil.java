/*
 * Converts dp to pixels through DensityUtils, dropping any fraction in the int cast.
 */
package unnamed;

import android.content.Context;

public class DisplayUtil {
    public static int dp2px(Context context, float dp) {
        return (int) DensityUtils.dpToPx(context, dp);
    }
}
