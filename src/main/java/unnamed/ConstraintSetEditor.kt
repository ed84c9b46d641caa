package unnamed

import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet

/**
 * Changes a ConstraintLayout's constraints: begin, edit, commit.
 */
class ConstraintSetEditor(private val layout: ConstraintLayout) {
    private val set = ConstraintSet()

    fun begin(): ConstraintSetEditor {
        set.clone(layout)
        return this
    }

    fun clear(viewId: Int, anchor: Int) = set.clear(viewId, anchor)

    fun connectTopToBottom(viewId: Int, anchorId: Int) = set.connect(viewId, ConstraintSet.TOP, anchorId, ConstraintSet.BOTTOM)

    fun connectBottomToBottom(viewId: Int, anchorId: Int) = set.connect(viewId, ConstraintSet.BOTTOM, anchorId, ConstraintSet.BOTTOM)

    fun setTopMargin(viewId: Int, px: Int) = set.setMargin(viewId, ConstraintSet.TOP, px)

    fun setBottomMargin(viewId: Int, px: Int) = set.setMargin(viewId, ConstraintSet.BOTTOM, px)

    fun commit() = set.applyTo(layout)
}
