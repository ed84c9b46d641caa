package com.tuya.smart.deviceconfig.wired.activity

import android.app.Activity
import android.content.Intent
import unnamed.HostActivity

/**
 * Searching the network for a wired gateway to pair.
 */
class ScanGatewayActivity : HostActivity() {
    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ScanGatewayActivity::class.java))
        }
    }
}
