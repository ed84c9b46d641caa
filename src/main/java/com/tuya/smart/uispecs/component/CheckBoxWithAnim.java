/*
 * Adds a setChecked overload with a flag: the checked state is always set first, and the flag only
 * decides whether drawables are then moved to their current state with
 * jumpDrawablesToCurrentState.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * A check box whose change may be animated.
 */
public class CheckBoxWithAnim extends AppCompatCheckBox {

    public CheckBoxWithAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
        if (animate) {
            jumpDrawablesToCurrentState();
        }
    }
}
