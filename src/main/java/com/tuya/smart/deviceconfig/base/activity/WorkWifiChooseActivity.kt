/*
 * Hosts WifiConfigFragment with the launch extras as its arguments. It relays new intents and the
 * location permission result to that fragment. The launch helpers either start a fresh page with a
 * page type and mode, or restart it with a restart_type extra using clear-top and single-top.
 * Wifi.init is called with the application before the fragment is shown.
 */
package com.tuya.smart.deviceconfig.base.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import com.tuya.smart.deviceconfig.base.contract.PermissionGrantListener
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi
import unnamed.ConfigMode
import unnamed.HostActivity
import unnamed.WifiConfigFragment

/**
 * The Wi-Fi page before pairing: SSID and password for the device. It asks for the location
 * permission that reading the network name needs and tells the page the answer.
 */
class WorkWifiChooseActivity<T> : HostActivity() {
    /**
     * Sent as the "type" extra; start falls back to LIST_DEV when no type is given.
     */
    enum class PageType { LIST_DEV, AUTO_SCAN, LIST_SEARCH, BLUE_SCAN, FAILURE_FEEDBACK_OLD, FAILURE_FEEDBACK_NEW }
    enum class RestartType { PASSWORD_ERROR, SWITCH, H5_RETRY }
    /**
     * Only the mapped RestartType is sent. For example, ChooseReason.PASSWORD_ERROR goes out as
     * restart_type PASSWORD_ERROR, and FromType.H5_RETRY as H5_RETRY.
     */
    enum class ChooseReason(val restartType: RestartType) { PASSWORD_ERROR(RestartType.PASSWORD_ERROR) }
    enum class FromType(val restartType: RestartType) { H5_RETRY(RestartType.H5_RETRY) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Wifi.init(application)
        // Only on first creation; after recreation the restored fragment already has its
        // arguments.
        if (savedInstanceState == null) {
            showFragment(WifiConfigFragment().apply { arguments = intent.extras })
        }
    }

    /**
     * An existing instance reused by a restart gets the new extras only here. setIntent is not
     * called, so getIntent and the fragment's arguments still hold the first launch's extras. If
     * the content fragment is not a WifiConfigFragment, the intent is passed to nothing.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        (supportFragmentManager.findFragmentById(android.R.id.content) as? WifiConfigFragment)?.onNewIntent(intent)
    }

    /**
     * Request code 1; the answer arrives in onRequestPermissionsResult below.
     */
    fun requestPermission() = ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Returns quietly when the content fragment does not implement PermissionGrantListener.
        val page = supportFragmentManager.findFragmentById(android.R.id.content) as? PermissionGrantListener ?: return
        // Only the first result is checked, which is the one location permission asked for. An
        // empty result array, as when the request is interrupted, counts as denied and shows the
        // tip.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) page.refreshWifiInfo() else page.showPermissionTip(true)
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, type: PageType = PageType.LIST_DEV, mode: ConfigMode? = null) {
            // The enums go in as Serializable extras. A null mode is still put, so the page reads
            // config_mode as null.
            context?.startActivity(Intent(context, WorkWifiChooseActivity::class.java).putExtra("type", type).putExtra("config_mode", mode))
        }

        @JvmStatic
        fun start(context: Context?, from: FromType, mode: ConfigMode?) {
            restart(context, from.restartType, mode)
        }

        @JvmStatic
        fun startWithReason(context: Context?, reason: ChooseReason) {
            restart(context, reason.restartType, null)
        }

        private fun restart(context: Context?, type: RestartType, mode: ConfigMode?) {
            // Clear-top removes the activities above an existing instance, and single-top hands it
            // the intent through onNewIntent instead of creating a new page.
            context?.startActivity(Intent(context, WorkWifiChooseActivity::class.java).putExtra("restart_type", type)
                .putExtra("config_mode", mode).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }
}
