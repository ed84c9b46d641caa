/*
 * Shows pairing steps as a vertical list of icon-and-text rows and marks the finished ones.
 * setStepData rebuilds the rows and then reapplies the remembered step. A step set before the list
 * arrives, or before it is replaced, therefore still applies.
 */
package com.tuya.smart.deviceconfig.viewutil

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The pairing steps, one row each. Steps count in halves: step 2n+1 means row n is done.
 */
class StepGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    class StepData(val icon: Int, val text: Int)

    private var currentStep = 0

    init {
        orientation = VERTICAL
    }

    fun setStepData(steps: ArrayList<StepData>) {
        removeAllViews()
        for (step in steps) {
            val row = TextView(context)
            row.setText(step.text)
            row.gravity = Gravity.CENTER_VERTICAL
            // The padding is in pixels, so the gap's physical size varies with screen density.
            row.compoundDrawablePadding = 16
            row.setCompoundDrawablesWithIntrinsicBounds(step.icon, 0, 0, 0)
            addView(row)
        }
        setCurrentStep(currentStep)
    }

    fun setCurrentStep(step: Int) {
        currentStep = step
        for (i in 0 until childCount) {
            // Row i counts as done once step reaches 2i+1. With step 3, rows 0 and 1 are done (1 ≤
            // 3, 3 ≤ 3) and row 2 is not (5 > 3). With step 2, only row 0 is done, so an even step
            // leaves the row in progress dimmed.
            val done = 2 * i + 1 <= step
            getChildAt(i).isSelected = done
            getChildAt(i).alpha = if (done) 1f else 0.4f
        }
    }
}
