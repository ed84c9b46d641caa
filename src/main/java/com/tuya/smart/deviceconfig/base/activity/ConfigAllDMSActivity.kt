package com.tuya.smart.deviceconfig.base.activity

import android.os.Bundle
import unnamed.ActivatorUtils
import unnamed.HostActivity

/**
 * The add-device page.
 */
class ConfigAllDMSActivity : HostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivatorUtils.setConfigAllDms(true)
    }
}
