/*
 * Pairs one device over Bluetooth and returns the outcome to the caller. onCreate reads the
 * phone's current Wi-Fi name and the password saved for it, fetches a token, then starts the
 * activator with name, password, token and the "config_id" extra. Handler message codes end the
 * page through finishWith with the device id, or with an error code and message. A failed token
 * fetch returns only a message, and onDestroy stops the activators however the page ends.
 */
package com.tuya.smart.deviceconfig.searchv2.blewifi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.device.utils.WiFiUtil
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.deviceconfig.R
import unnamed.CommonUtils
import unnamed.DeviceActivator
import unnamed.HostActivity
import unnamed.TokenPresenterModel

/**
 * Pairs one device the search page found over Bluetooth, handing it the current Wi-Fi and its
 * saved password; answers the device's id, or the error code and message.
 */
class SearchBleWifiConfigActivity : HostActivity() {
    private lateinit var activator: DeviceActivator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.search_config_adding) })
        activator = DeviceActivator(this, SafeHandler {
            // The cast comes before the switch, so every message this handler gets must carry a
            // Result in obj.
            val result = it.obj as Result
            when (it.what) {
                // Only codes 2 and 4 end the page. Other codes are marked handled by returning
                // true and otherwise ignored.
                2 -> finishWith(Intent().putExtra("key_deviceId", result.obj as String))
                4 -> finishWith(Intent().putExtra("key_error_code", result.errorCode).putExtra("key_error_msg", result.error))
            }
            true
        })
        val ssid = WiFiUtil.getCurrentSSID(this)
        // Looked up by a key made of the prefix followed by the SSID, so each network has its own
        // saved password.
        val password = CommonUtils.getDecryptedString("TY_WIFI_PASSWD$ssid", "YOUR_WIFI_SECRET")
        TokenPresenterModel(this).fetchToken({
            activator.startBleConfigWithToken(ssid, password, it, intent.getStringExtra("config_id"))
        }, { finishWith(Intent().putExtra("key_error_msg", it)) })
    }

    private fun finishWith(data: Intent) {
        // Only the first result is kept. A later one, for example a device id after a token error
        // has already closed the page, is dropped.
        if (!isFinishing) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun onDestroy() {
        activator.stopActivators()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun startForResult(activity: Activity, requestCode: Int, configId: String) {
            activity.startActivityForResult(Intent(activity, SearchBleWifiConfigActivity::class.java).putExtra("config_id", configId), requestCode)
        }
    }
}
