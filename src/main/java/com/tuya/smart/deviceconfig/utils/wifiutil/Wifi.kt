package com.tuya.smart.deviceconfig.utils.wifiutil

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import unnamed.WifiSsidFilter

/**
 * The pairing module's Wi-Fi helper; holds the application it reads the Wi-Fi state from.
 */
class Wifi {
    companion object {
        var application: Application? = null

        fun init(app: Application?) {
            application = app
        }

        private val manager: WifiManager?
            get() = application?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager

        /** The network the phone is on, or "" when none (Android's "<unknown ssid>"). */
        @JvmStatic
        fun currentSsid(): String {
            val ssid = manager?.connectionInfo?.ssid?.trim('"') ?: return ""
            return if (ssid == "<unknown ssid>") "" else ssid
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
