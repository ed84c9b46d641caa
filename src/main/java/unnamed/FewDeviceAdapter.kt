/*
 * Binds HomeItemUIBean items from BaseDeviceAdapter's list as rows showing each title, with the
 * row's selected state and a check view both driven by the item's tag. The layout comes from
 * layoutId, which a subclass can override to change the item's look while keeping the same holder.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.smart.homepage.device.management.R
import com.tuya.smart.homepage.view.bean.HomeItemUIBean

/**
 * The device management list as rows: each device or group with its name and whether it is chosen.
 */
open class FewDeviceAdapter(context: Context, dataList: List<HomeItemUIBean>) :
    BaseDeviceAdapter<FewDeviceAdapter.Holder, HomeItemUIBean>(context, dataList) {

    /**
     * Read each time a view is created. Any overriding layout must contain tvDeviceName and
     * ivSelected, or Holder's non-null assertions throw.
     */
    protected open val layoutId = R.layout.homepage_device_management_item_few

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvDeviceName)!!
        val selected: View = view.findViewById(R.id.ivSelected)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = dataList!![position]
        holder.name.text = bean.title
        // Only a tag that is exactly true counts as selected; null, false or any other value shows
        // as unselected. INVISIBLE keeps the check view's space, so the titles do not shift.
        holder.itemView.isSelected = bean.tag == true
        holder.selected.visibility = if (bean.tag == true) View.VISIBLE else View.INVISIBLE
    }
}
