/*
 * SwipeToLoadLayout calls it when setRefreshing(true) starts a refresh.
 */
package com.tuya.smart.uispecs.component.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
