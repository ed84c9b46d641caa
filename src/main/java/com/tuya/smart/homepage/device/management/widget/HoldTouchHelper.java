/*
 * Listens for item views attaching to the list and gives each view two listeners. The click
 * listener reports onItemClick with the item's adapter position. The long-click listener reports
 * onItemHold only while holdEnabled is set.
 */
package com.tuya.smart.homepage.device.management.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Tells the list's listener when an item is tapped or held.
 */
public class HoldTouchHelper implements RecyclerView.OnChildAttachStateChangeListener {

    public interface OnItemTouchEvent {
        void onItemHold(RecyclerView parent, RecyclerView.ViewHolder itemView, int position);

        void onItemClick(RecyclerView parent, RecyclerView.ViewHolder itemView, int position);
    }

    private final RecyclerView parent;
    private final OnItemTouchEvent event;
    /**
     * Package-private so that DragRecyclerView can switch it; it is read at each long press, so
     * changes also apply to views already attached.
     */
    boolean holdEnabled;

    HoldTouchHelper(RecyclerView parent, OnItemTouchEvent event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        view.setOnClickListener(v -> {
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(v);
            event.onItemClick(parent, holder, holder.getAdapterPosition());
        });
        view.setOnLongClickListener(v -> {
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(v);
            if (holdEnabled) {
                event.onItemHold(parent, holder, holder.getAdapterPosition());
            }
            // Returning false while holding is off leaves the long press unconsumed.
            return holdEnabled;
        });
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }
}
