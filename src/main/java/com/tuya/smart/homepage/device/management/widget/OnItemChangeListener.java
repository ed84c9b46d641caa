package com.tuya.smart.homepage.device.management.widget;

/**
 * An adapter whose items can be dragged to another place.
 */
public interface OnItemChangeListener {
    void moveItem(int from, int to);

    boolean isItemMovable(int position);
}
