package com.tuya.smart.deviceconfig.utils.wifiutil

import android.app.Application

/**
 * The pairing module's Wi-Fi helper; holds the application it reads the Wi-Fi state from.
 */
class Wifi {
    companion object {
        var application: Application? = null

        fun init(app: Application?) {
            application = app
        }
    }
}
