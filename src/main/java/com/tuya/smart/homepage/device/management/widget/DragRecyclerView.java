/*
 * Attaches one ItemTouchHelper in the constructor for dragging and, through setOnItemTouchEvent, a
 * HoldTouchHelper for taps and holds. Drags start only from startDrag, and only while dragEnabled.
 * The adapter, which must implement OnItemChangeListener, decides which positions move and
 * performs each move. Every move sets orderChanged, which setDragAdapter clears.
 */
package com.tuya.smart.homepage.device.management.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

/**
 * A list whose items are dragged to a new place once held; it remembers that the order changed.
 */
public class DragRecyclerView extends RecyclerView {
    private final ItemTouchHelper touchHelper;
    private HoldTouchHelper holdTouchHelper;
    private boolean dragEnabled;
    private boolean holdEnabled;
    private boolean orderChanged;

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                // Casts the adapter, so an adapter without OnItemChangeListener throws here;
                // unmovable items get no drag directions.
                boolean movable = dragEnabled && ((OnItemChangeListener) getAdapter()).isItemMovable(viewHolder.getAdapterPosition());
                // Left and right matter when items sit side by side, as in a grid.
                int directions = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                // Swipe flags are 0, so onSwiped is never reached.
                return makeMovementFlags(movable ? directions : 0, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
                ((OnItemChangeListener) getAdapter()).moveItem(from.getAdapterPosition(), to.getAdapterPosition());
                orderChanged = true;
                return true;
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long-press dragging is off, so a long press reaches the item's long-click
                // listener instead.
                return false;
            }
        });
        touchHelper.attachToRecyclerView(this);
    }

    public DragRecyclerView setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
        return this;
    }

    public DragRecyclerView setHoldEnabled(boolean enabled) {
        holdEnabled = enabled;
        if (holdTouchHelper != null) {
            // Kept in step with a helper that already exists; a helper made later copies
            // holdEnabled when it is created.
            holdTouchHelper.holdEnabled = enabled;
        }
        return this;
    }

    public void setOnItemTouchEvent(HoldTouchHelper.OnItemTouchEvent event) {
        if (holdTouchHelper != null) {
            // The old helper stops receiving attach events before the new one is added.
            removeOnChildAttachStateChangeListener(holdTouchHelper);
        }
        holdTouchHelper = new HoldTouchHelper(this, event);
        holdTouchHelper.holdEnabled = holdEnabled;
        addOnChildAttachStateChangeListener(holdTouchHelper);
    }

    public void setDragAdapter(Adapter<?> adapter) {
        setAdapter(adapter);
        // Reset after the new adapter is set, so a fresh list counts as unchanged.
        orderChanged = false;
    }

    public void startDrag(ViewHolder holder) {
        if (dragEnabled && holder != null) {
            touchHelper.startDrag(holder);
        }
    }

    public boolean isOrderChanged() {
        return orderChanged;
    }
}
