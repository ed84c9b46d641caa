/*
 * Base RecyclerView adapter for device lists that supports drag reordering through
 * OnItemChangeListener. It holds the list and context, and counts 0 items when the list is null.
 * moveItem shifts an item to its new slot by adjacent swaps and then reports the move to the
 * RecyclerView.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView

import com.tuya.smart.homepage.device.management.widget.OnItemChangeListener

import java.util.Collections

abstract class BaseDeviceAdapter<T : RecyclerView.ViewHolder, V>(context: Context, dataList: List<V>?)
    : RecyclerView.Adapter<T>(), OnItemChangeListener {

    protected val dataList: List<V>? = dataList
    protected val context: Context = context

    override fun onBindViewHolder(holder: T, position: Int) {}

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    /**
     * Example: from 1 to 3 swaps (1,2) then (2,3), so the item lands at 3 and the two after it
     * shift up; from 3 to 1 swaps (3,2) then (2,1); when from equals to, no swaps run and only the
     * notification fires.
     */
    override fun moveItem(from: Int, to: Int) {
        // 向下移动
        if (from < to) {
            for (i in from until to) {
                Collections.swap(dataList, i, i + 1)
            }
        } else if (from >= to + 1) {
            // 向上移动
            for (i in from downTo to + 1) {
                Collections.swap(dataList, i, i - 1)
            }
        }
        notifyItemMoved(from, to)
    }

    /**
     * Every position is draggable unless a subclass overrides this.
     */
    override fun isItemMovable(position: Int): Boolean {
        return true
    }
}
