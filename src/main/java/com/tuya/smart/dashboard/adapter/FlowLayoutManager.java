/*
 * Positions RecyclerView children in wrapped rows. Each child is measured and placed to the right
 * of the previous one. When a child would pass the right padding, a new row starts below the
 * tallest child of the row just filled. Every item is attached and laid out on each
 * onLayoutChildren pass, not just the ones on screen.
 */
package com.tuya.smart.dashboard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out left to right, starting a new row when one does not fit; setScrollEnabled(false) stops it
 * from scrolling.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private boolean scrollEnabled = true;

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping the attached views first lets getViewForPosition hand the same views back,
        // rather than adding them a second time.
        detachAndScrapAttachedViews(recycler);
        // This is the right edge in parent coordinates, not the usable width, which is why x is
        // compared against it directly.
        int width = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // A row wraps only once it already holds a child, so a child wider than the whole row
            // sits alone on its own row. Example: edge 300, left padding 0, children 120 wide. The
            // first two end at x=240; the third would end at 360, so it moves to x=0 on the next
            // row.
            if (x + w > width && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecorated(child, x, y, x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled;
    }
}
