package com.tuya.smart.deviceconfig.base.contract

/**
 * A Wi-Fi page told the answer to the location permission its activity asked for.
 */
interface PermissionGrantListener {
    fun refreshWifiInfo()
    fun showPermissionTip(success: Boolean)
    fun dismissNoWifiDialog()
}
