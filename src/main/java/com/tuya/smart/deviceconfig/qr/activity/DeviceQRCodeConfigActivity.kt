/*
 * Runs QR-code pairing as a sequence of fragments. On a fresh start, onCreate shows the scan
 * fragment when the launch has no "config_uuid" extra, and otherwise goes straight to
 * onQrCodeResult with that uuid. onQrCodeResult starts the progress fragment in QRCODE mode.
 * showConfigResult lays the success fragment over the window, and onConfigFailure just closes the
 * page.
 */
package com.tuya.smart.deviceconfig.qr.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import unnamed.ConfigMode
import unnamed.HostActivity
import unnamed.QrCodeProgressFragment
import unnamed.QrCodeScanFragment
import unnamed.WifiDeviceSuccessFragment

/**
 * Pairing a device by the QR code it shows: without a uuid the tip page reads the code first; the
 * progress, then the result.
 */
class DeviceQRCodeConfigActivity : HostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager restores the fragment that
        // was showing, and adding one here would stack a duplicate.
        if (savedInstanceState == null) {
            val uuid = intent.getStringExtra("config_uuid")
            if (uuid == null) showFragment(QrCodeScanFragment()) else onQrCodeResult(uuid)
        }
    }

    fun onQrCodeResult(uuid: String?) {
        val fragment = QrCodeProgressFragment()
        fragment.arguments = Bundle().apply {
            putString("config_uuid", uuid)
            putSerializable("config_mode", ConfigMode.QRCODE)
        }
        showFragment(fragment)
    }

    fun showConfigResult() {
        val result = WifiDeviceSuccessFragment.newInstance(intent.extras)
        // The success fragment is added over android.R.id.content rather than replacing anything,
        // so the progress fragment stays beneath it. commitNow attaches the fragment before its
        // visibility hint is set.
        supportFragmentManager.beginTransaction().add(android.R.id.content, result).commitNow()
        result.userVisibleHint = true
    }

    fun onConfigFailure() {
        finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, uuid: String?) {
            // A null uuid is allowed; it makes onCreate open the scan fragment.
            context.startActivity(Intent(context, DeviceQRCodeConfigActivity::class.java).putExtra("config_uuid", uuid))
        }
    }
}
