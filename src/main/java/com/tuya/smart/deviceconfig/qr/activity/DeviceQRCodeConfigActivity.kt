package com.tuya.smart.deviceconfig.qr.activity

import android.os.Bundle
import unnamed.ConfigMode
import unnamed.HostActivity
import unnamed.QrCodeProgressFragment
import unnamed.WifiDeviceSuccessFragment

/**
 * Pairing a device by the QR code it shows: the progress, then the result.
 */
class DeviceQRCodeConfigActivity : HostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = QrCodeProgressFragment()
            fragment.arguments = Bundle().apply {
                putString("config_uuid", intent.getStringExtra("config_uuid"))
                putSerializable("config_mode", ConfigMode.QRCODE)
            }
            showFragment(fragment)
        }
    }

    fun showConfigResult() {
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, WifiDeviceSuccessFragment.newInstance(intent.extras)).commitNow()
    }

    fun onConfigFailure() {
        finish()
    }
}
