package com.tuya.smart.deviceconfig.result.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.tuya.smart.deviceconfig.R
import unnamed.HostActivity

/**
 * The failure page of EZ and hotspot pairing, with how often it failed and the help for the mode.
 */
class ConfigFailureActivity : HostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.text = getString(R.string.config_failure_count, intent.getStringExtra("failure_count") ?: "1") +
                "\n" + (intent.getStringExtra("error_info") ?: "")
        setContentView(text)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?, mode: Int, count: String?, errorInfo: String?) {
            activity?.startActivity(Intent(activity, ConfigFailureActivity::class.java)
                .putExtra("config_mode", mode).putExtra("failure_count", count).putExtra("error_info", errorInfo))
        }
    }
}
