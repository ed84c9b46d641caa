/*
 * Shows a progress fragment built from the launch extras. When showConfigResult is called, it adds
 * a result fragment over it with the same extras. Launching goes through start, which packs the
 * Wi-Fi name, password, token, uuid, gateway id and mode into extras. startConfig is the shorter
 * form that leaves uuid and gateway id null.
 */
package com.tuya.smart.deviceconfig.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import unnamed.ConfigMode
import unnamed.ConfigProgressFragment
import unnamed.HostActivity
import unnamed.WifiDeviceSuccessFragment

/**
 * The pairing page: the progress of the given mode, then the result.
 */
class DeviceConfigAndResultActivity : HostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh launch; after recreation the fragment manager restores the progress
        // fragment by itself.
        if (savedInstanceState == null) {
            showFragment(ConfigProgressFragment.newInstance(intent.extras))
        }
    }

    fun showConfigResult() {
        val result = WifiDeviceSuccessFragment.newInstance(intent.extras)
        // add rather than replace keeps the progress fragment underneath. commitNow runs the
        // transaction at once, so the result fragment is attached before its visibility hint is
        // set.
        supportFragmentManager.beginTransaction().add(android.R.id.content, result).commitNow()
        result.userVisibleHint = true
    }

    companion object {
        @JvmStatic
        fun startConfig(context: Context?, ssid: String?, password: String?, token: String?, mode: ConfigMode) {
            start(context, ssid, password, token, mode = mode)
        }

        @JvmStatic
        fun start(context: Context?, ssid: String? = null, password: String? = null, token: String? = null, uuid: String? = null,
                  gwId: String? = null, mode: ConfigMode) {
            // A null context starts nothing. Every extra is put even when null, so the receiving
            // fragments see absent values as null.
            context?.startActivity(Intent(context, DeviceConfigAndResultActivity::class.java)
                .putExtra("wifi_ssid", ssid).putExtra("wifi_pass", password).putExtra("config_token", token)
                .putExtra("config_uuid", uuid).putExtra("config_gwid", gwId).putExtra("config_mode", mode))
        }
    }
}
