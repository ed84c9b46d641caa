/*
 * Extends the standard vertical LinearLayoutManager so that an IndexOutOfBoundsException thrown
 * while laying out children does not crash the app.
 */
package com.tuyasmart.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;

/**
 * A vertical list layout that survives the list changing under a layout pass.
 */
public class CatchLinearLayoutManager extends LinearLayoutManager {
    public CatchLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When this exception occurs, that layout pass is abandoned and its message goes to L.e.
        // Any other exception still propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            L.e("CatchLinearLayoutManager", e.getMessage());
        }
    }
}
