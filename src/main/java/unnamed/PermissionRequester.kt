package unnamed

import android.support.v4.app.Fragment
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity

/** Asks once, through the Wi-Fi page's activity, for the location permission that reading the network name needs. */
class PermissionRequester private constructor(private val fragment: Fragment) {
    private var asked = false

    fun request() {
        if (!asked) (fragment.activity as? WorkWifiChooseActivity<*>)?.requestPermission()
        asked = true
    }

    companion object {
        fun of(fragment: Fragment) = PermissionRequester(fragment)
    }
}
