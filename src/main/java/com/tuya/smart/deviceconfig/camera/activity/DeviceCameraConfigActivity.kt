package com.tuya.smart.deviceconfig.camera.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity
import unnamed.ConfigMode
import unnamed.HostActivity

/**
 * Camera pairing: the camera reads the Wi-Fi input and token, then the progress page follows.
 */
class DeviceCameraConfigActivity : HostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        goToNextStep()
    }

    fun goToNextStep() {
        DeviceConfigAndResultActivity.start(this, intent.getStringExtra("ssid"), intent.getStringExtra("password"),
            intent.getStringExtra("token"), mode = ConfigMode.QC)
        finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, ssid: String?, password: String?, token: String) {
            context?.startActivity(Intent(context, DeviceCameraConfigActivity::class.java)
                .putExtra("ssid", ssid).putExtra("password", password).putExtra("token", token))
        }
    }
}
