package com.tuya.smart.deviceconfig.tmobile.activity

import android.app.Activity
import android.content.Intent
import unnamed.HostActivity

/**
 * Binding a cellular device by its IMEI.
 */
class DeviceMobileScanConfigActivity : HostActivity() {
    companion object {
        @JvmStatic
        fun start(activity: Activity, type: Int) {
            activity.startActivity(Intent(activity, DeviceMobileScanConfigActivity::class.java).putExtra("config_mode", type))
        }
    }
}
