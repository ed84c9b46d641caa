/*
 * Builds one scroll listener in the constructor. The caller adds getSlideListener() to the list,
 * and after each scroll the listener passes isListTop() to onSwipeRefreshEnable.
 */
package com.tuya.smart.homepage.view.classic.manager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lets pull-to-refresh start only while the shown page's list is scrolled to its top.
 */
public class SwipeSlideManager {
    private final RecyclerView.OnScrollListener slideListener;

    public interface OnSwipeRefreshEnable {
        void onSwipeRefreshEnable(boolean enable);
    }

    public interface OnListStatusListener {
        boolean isListTop();
    }

    public SwipeSlideManager(View root, View slideTarget, final OnSwipeRefreshEnable refreshEnable,
                             final OnListStatusListener listStatus) {
        slideListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dx and dy are ignored; only the list-top answer at each scroll decides.
                refreshEnable.onSwipeRefreshEnable(listStatus.isListTop());
            }
        };
    }

    public RecyclerView.OnScrollListener getSlideListener() {
        return slideListener;
    }
}
