/*
 * Adds a black drawable to the parent's overlay, sized to the parent's bounds at call time, with
 * alpha of 255 times dimAmount cut to an int, so 0.5 gives 127. clearDim empties the whole
 * overlay, including any other drawables in it.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

/**
 * Dims a view tree behind a popup by an overlay.
 */
public final class DimUtils {
    public static void applyDim(ViewGroup parent, float dimAmount) {
        ColorDrawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));
        parent.getOverlay().add(dim);
    }

    public static void clearDim(ViewGroup parent) {
        parent.getOverlay().clear();
    }
}
