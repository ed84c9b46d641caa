package unnamed

/** How a network is secured when the phone joins it. */
enum class WifiCipherType { OPEN, WEP, WPA }
