package unnamed

import android.content.Context
import com.tuya.smart.homepage.device.management.R
import com.tuya.smart.homepage.view.bean.HomeItemUIBean

/**
 * The device management list as cards in a grid, for homes with many devices.
 */
class GridDeviceAdapter(context: Context, dataList: List<HomeItemUIBean>) : FewDeviceAdapter(context, dataList) {
    override val layoutId = R.layout.homepage_device_management_item_grid
}
