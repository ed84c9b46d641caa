package com.tuya.smart.deviceconfig.base.activity

import android.os.Bundle
import unnamed.HostActivity
import unnamed.WifiChooseFragment
import unnamed.WifiChoosePresenter

/**
 * Choosing the Wi-Fi network for pairing: its name and password. The name goes back to the page
 * that asked (extra "Result_Wifi_Choose"), the password is saved for it.
 */
class WifiChooseActivity : HostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) showFragment(Page())
    }

    class Page : WifiChooseFragment() {
        override fun createPresenter() = WifiChoosePresenter(activity!!, this)
    }
}
