package com.tuya.smart.deviceconfig.utils.wifiutil

import android.Manifest
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.provider.Settings
import unnamed.PermissionRequester
import unnamed.WifiCipherType
import unnamed.WifiScanResult
import unnamed.WifiSsidFilter

/**
 * The pairing module's Wi-Fi helper; holds the application it reads the Wi-Fi state from.
 */
class Wifi {
    /** Told of the phone's network: each change, and whether a connect asked for reached its network. */
    interface WifiCallback {
        fun onScanResults(results: Collection<WifiScanResult>) {}
        fun onNetworkChanged(ssid: String)
        fun onConnected(ssid: String)
        fun onConnectFailed(ssid: String)
    }

    companion object {
        var application: Application? = null
        private var requester: PermissionRequester? = null
        private val callbacks = LinkedHashSet<WifiCallback>()
        private var connecting: String? = null

        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val ssid = currentSsid()
                callbacks.toList().forEach { it.onNetworkChanged(ssid) }
                if (ssid.isNotEmpty() && ssid == connecting) {
                    connecting = null
                    callbacks.toList().forEach { it.onConnected(ssid) }
                }
            }
        }

        fun init(app: Application?) {
            application = app
        }

        private val manager: WifiManager?
            get() = application?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager

        /** The network the phone is on, or "" when none (Android's "<unknown ssid>", also without location permission, which is then asked for). */
        @JvmStatic
        fun currentSsid(): String {
            val ssid = manager?.connectionInfo?.ssid?.trim('"') ?: return ""
            if (ssid == "<unknown ssid>" && application?.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requester?.request()
            }
            return if (ssid == "<unknown ssid>") "" else ssid
        }

        fun setPermissionRequester(permissionRequester: PermissionRequester) {
            requester = permissionRequester
        }

        fun registerCallback(callback: WifiCallback) {
            if (callbacks.isEmpty()) application?.registerReceiver(receiver, IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION))
            callbacks.add(callback)
        }

        fun unregisterCallback(callback: WifiCallback) {
            if (callbacks.remove(callback) && callbacks.isEmpty()) application?.unregisterReceiver(receiver)
        }

        fun isWifiEnabled(): Boolean = manager?.isWifiEnabled == true

        @JvmStatic
        fun openWifiSettings() {
            application?.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /** A scanned network that asks for no password. */
        fun isOpenNetwork(ssid: String): Boolean =
            manager?.scanResults?.any { it.SSID == ssid && !Regex("WEP|PSK|EAP|SAE").containsMatchIn(it.capabilities) } == true

        /** A scanned network secured by WEP. */
        fun isWepNetwork(ssid: String): Boolean =
            manager?.scanResults?.any { it.SSID == ssid && it.capabilities.contains("WEP") } == true

        /** Joins the network; the callbacks hear onConnected when the phone is on it, or onConnectFailed. */
        fun connect(ssid: String, password: String, type: WifiCipherType) {
            val config = WifiConfiguration()
            config.SSID = "\"$ssid\""
            config.allowedKeyManagement.set(if (type == WifiCipherType.WPA) WifiConfiguration.KeyMgmt.WPA_PSK else WifiConfiguration.KeyMgmt.NONE)
            if (type == WifiCipherType.WEP) config.wepKeys[0] = "\"$password\""
            if (type == WifiCipherType.WPA) config.preSharedKey = "\"$password\""
            connecting = ssid
            val id = manager?.addNetwork(config) ?: -1
            if (id == -1 || manager?.enableNetwork(id, true) != true) {
                connecting = null
                callbacks.toList().forEach { it.onConnectFailed(ssid) }
            }
        }

        /** Whether the network runs on 5 GHz only: the current connection's band, else the scanned ones. */
        @JvmStatic
        fun is5GWifi(ssid: String = currentSsid()): Boolean {
            val info = manager?.connectionInfo
            if (info != null && info.ssid?.trim('"') == ssid) {
                return info.frequency > 4900
            }
            val bands = manager?.scanResults?.filter { it.SSID == ssid }?.map { it.frequency } ?: emptyList()
            return bands.isNotEmpty() && bands.all { it > 4900 }
        }

        /** No network, or one a device cannot join (enterprise sign-in). */
        @JvmStatic
        fun isUnsupportedWifi(ssid: String = currentSsid()): Boolean =
            ssid.isEmpty() || manager?.scanResults?.any { it.SSID == ssid && it.capabilities.contains("EAP") } == true

        /** A device's own hotspot, which is no network to pair a device to. */
        @JvmStatic
        fun isIgnoredWifi(ssid: String): Boolean = WifiSsidFilter.isSsidValid(application, ssid)
    }
}
