package unnamed

/** A network the phone's Wi-Fi scan found. */
typealias WifiScanResult = android.net.wifi.ScanResult
