/*
 * Gives each card half the column spacing on both sides, so neighbours end up a full columnSpacing
 * apart; for example, 16 gives 8 per side. itemSpacing goes below every card, and an odd
 * columnSpacing loses a pixel to integer division.
 */
package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Space below each card and between the grid's columns.
 */
class GridSpacingItemDecoration(private val itemSpacing: Int, private val columnSpacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(columnSpacing / 2, 0, columnSpacing / 2, itemSpacing)
    }
}
