package com.tuya.smart.deviceconfig.base.activity

import android.app.Activity
import android.content.Intent
import unnamed.ConfigMode
import unnamed.HostActivity

/**
 * Pairing one device and its result, started with the Wi-Fi input, token, device uuid and mode.
 */
class DeviceConfigAndResultActivity : HostActivity() {
    companion object {
        fun startConfigWithUuid(activity: Activity, ssid: String?, password: String?, token: String?, uuid: String?, mode: ConfigMode) {
            activity.startActivity(Intent(activity, DeviceConfigAndResultActivity::class.java)
                .putExtra("ssid", ssid).putExtra("password", password).putExtra("token", token)
                .putExtra("uuid", uuid).putExtra("config_mode", mode.getType()))
        }
    }
}
