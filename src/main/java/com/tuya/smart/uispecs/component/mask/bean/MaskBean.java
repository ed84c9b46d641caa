package com.tuya.smart.uispecs.component.mask.bean;

/**
 * A guide mask: its layout, a tag and a flag the caller sets.
 */
public class MaskBean {
    private final int layoutId;
    private final String tag;
    private final boolean flag;

    public MaskBean(int layoutId, String tag, boolean flag) {
        this.layoutId = layoutId;
        this.tag = tag;
        this.flag = flag;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
