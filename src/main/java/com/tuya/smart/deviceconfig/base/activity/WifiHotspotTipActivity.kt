/*
 * Shows a tip and a next button. It carries the token, Wi-Fi name and password it was started with
 * on to the pairing page in AP mode. Tapping next starts DeviceConfigAndResultActivity with those
 * values and closes this page.
 */
package com.tuya.smart.deviceconfig.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.deviceconfig.R
import unnamed.ConfigMode
import unnamed.HostActivity

/**
 * Hotspot pairing's tip: join the device's hotspot, then "next" starts the pairing.
 */
class WifiHotspotTipActivity : HostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        page.addView(TextView(this).apply { setText(R.string.config_hotspot_tip) })
        page.addView(Button(this).apply {
            id = R.id.tvConfirm
            setText(R.string.config_next)
            setOnClickListener {
                // intent here is this activity's launch intent. Its three extras are passed by
                // name, which leaves uuid and gateway id null.
                DeviceConfigAndResultActivity.start(this@WifiHotspotTipActivity, intent.getStringExtra("ssid"),
                    intent.getStringExtra("password"), intent.getStringExtra("token"), mode = ConfigMode.AP)
                // Finishing removes the tip from the back stack, so going back from pairing does
                // not return to it.
                finish()
            }
        })
        setContentView(page)
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, token: String, ssid: String?, password: String?) {
            // token must be non-null, while ssid and password may be null. Each goes under the key
            // that the next button reads back.
            context?.startActivity(Intent(context, WifiHotspotTipActivity::class.java)
                .putExtra("token", token).putExtra("ssid", ssid).putExtra("password", password))
        }
    }
}
