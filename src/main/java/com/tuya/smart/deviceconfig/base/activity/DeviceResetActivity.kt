package com.tuya.smart.deviceconfig.base.activity

import android.content.Context
import android.content.Intent
import unnamed.HostActivity

/**
 * The reset page shown before pairing a device in the given mode.
 */
class DeviceResetActivity : HostActivity() {
    companion object {
        @JvmStatic
        fun startWithMode(context: Context, mode: Int) {
            context.startActivity(Intent(context, DeviceResetActivity::class.java).putExtra("config_mode", mode))
        }
    }
}
