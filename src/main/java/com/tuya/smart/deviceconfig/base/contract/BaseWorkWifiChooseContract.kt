package com.tuya.smart.deviceconfig.base.contract

/**
 * The Wi-Fi page and its presenter: a pairing token, and the router help page.
 */
interface BaseWorkWifiChooseContract {
    interface View {
        fun onGetTokenSuccess(token: String)
        fun onGetTokenFailure(errorMsg: String?)
    }

    interface Presenter {
        fun getToken()
        fun showRouterHelp()
    }
}
