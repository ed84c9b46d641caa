/*
 * Adds a fixed gap on the right of every item, the last one included, which suits a horizontal
 * list.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A fixed space after each item.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The spacing is used as pixels exactly as given; no density conversion happens here.
        outRect.right = spacing;
    }
}
