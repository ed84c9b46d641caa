/*
 * Adds one raw pixel above every entry except the first, so n entries get n minus 1 gaps. A view
 * with no adapter position, which reports -1, gets none either.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-pixel gap between the popup's entries.
 */
public class FuncItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = parent.getChildAdapterPosition(view) > 0 ? 1 : 0;
    }
}
