/*
 * Shows a single text view built from two intent extras: a title picked by the failure type, then
 * the description of the error code on the next line. start is the way in, and it puts both extras
 * under the same keys that onCreate reads back.
 */
package com.tuya.smart.deviceconfig.bluetooth.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.tuya.smart.deviceconfig.R
import unnamed.ConfigErrorCode
import unnamed.HostActivity

/**
 * The failure page of Wi-Fi pairing: the router was not found, or another reason.
 */
class BleWifiOrAPConfigFailureActivity : HostActivity() {
    enum class FailureType { OTHER, NOT_FOUND_ROUTER }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These casts throw when an extra is missing, so the page has to be opened with both
        // extras, as start does.
        val type = intent.getSerializableExtra("failure_type") as FailureType
        val code = intent.getSerializableExtra("error_code") as ConfigErrorCode
        val text = TextView(this)
        text.text = getString(if (type == FailureType.NOT_FOUND_ROUTER) R.string.config_failure_router_title else R.string.config_failure_title) +
                "\n" + getString(code.desc)
        setContentView(text)
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, type: FailureType, errorCode: ConfigErrorCode) {
            // A null context opens nothing.
            context?.startActivity(Intent(context, BleWifiOrAPConfigFailureActivity::class.java)
                .putExtra("failure_type", type).putExtra("error_code", errorCode))
        }
    }
}
