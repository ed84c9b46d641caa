/*
 * Builds a tip text and a next button in code. The button passes the launch mode to the
 * presenter's startConfigPage, with false as its second argument. The mode comes from the
 * config_mode int extra and defaults to the EZ mode's type. start also launches with EZ, while
 * startWithMode takes any mode type.
 */
package com.tuya.smart.deviceconfig.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.contract.ResetDeviceContract
import unnamed.ConfigMode
import unnamed.DeviceResetPresenter
import unnamed.HostActivity

/**
 * The reset page shown before pairing a device in the given mode; "next" opens the pairing.
 */
class DeviceResetActivity : HostActivity(), ResetDeviceContract.View {
    private lateinit var presenter: DeviceResetPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before the button exists; the click handler reads this field when tapped, so it
        // is set by then.
        presenter = DeviceResetPresenter(this, this)
        // Read once at creation, so every tap uses the mode this page was launched with, even if a
        // later intent carries another mode.
        val mode = intent.getIntExtra("config_mode", ConfigMode.EZ.type)
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        page.addView(TextView(this).apply { setText(R.string.config_reset_tip) })
        page.addView(Button(this).apply {
            id = R.id.tvConfirm
            setText(R.string.config_next)
            setOnClickListener { presenter.startConfigPage(mode, false) }
        })
        setContentView(page)
    }

    /**
     * The presenter is released first, while the activity it was given is still alive.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            startWithMode(context, ConfigMode.EZ.type)
        }

        @JvmStatic
        fun startWithMode(context: Context?, mode: Int) {
            // A null context starts nothing, because of the safe call.
            context?.startActivity(Intent(context, DeviceResetActivity::class.java).putExtra("config_mode", mode))
        }
    }
}
