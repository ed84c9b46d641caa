package com.tuya.smart.uispecs.component.mask.bean;

/**
 * A guide mask: its layout, with a tag and a flag the callers give.
 */
public class MaskBean {
    private final int layoutId;

    public MaskBean(int layoutId, String tag, boolean flag) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
