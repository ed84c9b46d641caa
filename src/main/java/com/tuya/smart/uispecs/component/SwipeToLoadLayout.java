/*
 * Turns long enough vertical drags over its children into a refresh or a load-more.
 * onInterceptTouchEvent records where a gesture starts and takes it over once a move passes the
 * touch slop in an allowed direction; onTouchEvent then checks the distance on release.
 * setRefreshing and setLoadingMore hold the two states, show or hide the header and footer
 * spinners and call the listeners; the host ends each by passing false. The view given to
 * setTargetView decides whether the content can still scroll.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tuya.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;

/**
 * Pull-to-refresh: pulling the content down by 64dp while it is at its top starts a refresh; a
 * spinner shows until the refresh ends and for the complete-delay after. Pulling it up by 64dp
 * while nothing shown inside can scroll further down loads more.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private final ProgressBar header;
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final ProgressBar footer;
    private boolean loadingMore;
    private int loadMoreCompleteDelayDuration;
    private android.view.View targetView;
    private boolean refreshing;
    private boolean refreshEnabled = true;
    private int refreshCompleteDelayDuration;
    private float downY;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixels a move must travel before the layout takes over, so taps and small jitters still
        // reach the children.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        footer = new ProgressBar(context);
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreCompleteDelayDuration(int duration) {
        loadMoreCompleteDelayDuration = duration;
    }

    public void setLoadingMore(boolean loadingMore) {
        // Only a change of state acts: true shows the footer and calls onLoadMore once; false
        // hides the footer after the delay.
        if (this.loadingMore != loadingMore) {
            this.loadingMore = loadingMore;
            if (!loadingMore) {
                // The delayed task re-reads the field, so a load that starts again within the
                // delay keeps the footer visible.
                postDelayed(() -> footer.setVisibility(this.loadingMore ? VISIBLE : GONE), loadMoreCompleteDelayDuration);
            } else {
                footer.setVisibility(VISIBLE);
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }
    }

    /**
     * Walks the view tree depth first: a view counts only if it is visible and at least partly on
     * screen, and it can scroll down if it or any descendant can.
     */
    private static boolean canScrollDown(android.view.View view) {
        if (view.getVisibility() != VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return false;
        }
        if (view.canScrollVertically(1)) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (canScrollDown(((android.view.ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean canLoadMore() {
        // Load-more is offered only with a listener set, no load or refresh running, a target set,
        // and nothing inside the target able to scroll further down.
        return loadMoreListener != null && !loadingMore && !refreshing && targetView != null && !canScrollDown(targetView);
    }

    public void setTargetView(android.view.View view) {
        targetView = view;
        // The spinners were added in the constructor, before any children from a layout, so they
        // would be drawn under that content; bringing them to front keeps them on top.
        header.bringToFront();
        footer.bringToFront();
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setRefreshCompleteDelayDuration(int duration) {
        refreshCompleteDelayDuration = duration;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        // Repeated calls with the same value do nothing, so onRefresh fires once per refresh.
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            header.setVisibility(VISIBLE);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else {
            // If a new refresh starts within the delay, the task sees refreshing as true and keeps
            // the header shown.
            postDelayed(() -> header.setVisibility(this.refreshing ? VISIBLE : GONE), refreshCompleteDelayDuration);
        }
    }

    private boolean canPull() {
        // Pulling is allowed only while enabled, not already refreshing, and the target is at its
        // top; with no target set it is always allowed.
        return refreshEnabled && !refreshing && (targetView == null || !targetView.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The start of the gesture, used by both methods below to measure how far the finger
            // has moved.
            downY = ev.getY();
        }
        // E.g. with a slop of 24px and a down at y=100, a move to y=130 is taken over for a
        // refresh, while a move to y=90 stays with the child.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && (canPull() && ev.getY() - downY > touchSlop
                || canLoadMore() && downY - ev.getY() > touchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 64dp is converted to pixels through the density: at density 3 the finger must travel
        // more than 192px before release.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && canPull()
                && ev.getY() - downY > 64 * getResources().getDisplayMetrics().density) {
            setRefreshing(true);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && canLoadMore()
                && downY - ev.getY() > 64 * getResources().getDisplayMetrics().density) {
            setLoadingMore(true);
        }
        // Always returns true, so the layout keeps receiving the gesture's later events, including
        // the ACTION_UP checked above.
        return true;
    }
}
