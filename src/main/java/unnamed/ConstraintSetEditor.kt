/*
 * Records constraint edits on a copy of a ConstraintLayout's constraints and applies them in one
 * go. begin() must come first, so that the copy holds the layout's current constraints. Each edit
 * method records a code, a view id and a value, and changes the copy. commit() compares the
 * recorded list with the one last committed for the same layout.
 */
package unnamed

import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import java.util.WeakHashMap

/**
 * Changes a ConstraintLayout's constraints: begin, edit, commit.
 */
class ConstraintSetEditor(private val layout: ConstraintLayout) {
    private val set = ConstraintSet()
    /**
     * Each edit is stored as [code, view id, value]; for example, setTopMargin(v, 24) gives [3, v,
     * 24].
     */
    private val edits = ArrayList<List<Int>>()

    fun begin(): ConstraintSetEditor {
        set.clone(layout)
        return this
    }

    fun clear(viewId: Int, anchor: Int) = edit(0, viewId, anchor) { set.clear(viewId, anchor) }

    fun connectTopToBottom(viewId: Int, anchorId: Int) = edit(1, viewId, anchorId) { set.connect(viewId, ConstraintSet.TOP, anchorId, ConstraintSet.BOTTOM) }

    fun connectBottomToBottom(viewId: Int, anchorId: Int) = edit(2, viewId, anchorId) { set.connect(viewId, ConstraintSet.BOTTOM, anchorId, ConstraintSet.BOTTOM) }

    fun setTopMargin(viewId: Int, px: Int) = edit(3, viewId, px) { set.setMargin(viewId, ConstraintSet.TOP, px) }

    fun setBottomMargin(viewId: Int, px: Int) = edit(4, viewId, px) { set.setMargin(viewId, ConstraintSet.BOTTOM, px) }

    private fun edit(vararg values: Int, change: () -> Unit) {
        edits.add(values.toList())
        change()
    }

    /** Applies the edits; the edits last applied to this layout leave it unchanged, so it is not laid out again. */
    fun commit() {
        if (applied.put(layout, edits) != edits) {
            set.applyTo(layout)
        }
    }

    private companion object {
        /**
         * Weak keys let a layout that is gone drop out of the map.
         */
        val applied = WeakHashMap<ConstraintLayout, List<List<Int>>>()
    }
}
