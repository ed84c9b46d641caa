/*
 * Shows or hides a view at once. Only showing with animation fades it in from transparent over 200
 * ms; hiding is never animated.
 */
package unnamed;

import android.view.View;

public class ViewAnimationHelper {
    public static void animate(View view, boolean show, boolean withAnimation) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        if (withAnimation && show) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(200).start();
        }
    }
}
