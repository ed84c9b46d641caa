/*
 * Resolves a color resource to its value through ContextCompat, across platform versions.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ContextColors {
    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
