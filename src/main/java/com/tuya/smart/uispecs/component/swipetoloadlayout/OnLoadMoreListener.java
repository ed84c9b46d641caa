/*
 * SwipeToLoadLayout calls it when setLoadingMore(true) starts loading.
 */
package com.tuya.smart.uispecs.component.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
