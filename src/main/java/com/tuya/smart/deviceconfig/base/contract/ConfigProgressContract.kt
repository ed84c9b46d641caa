/*
 * Declares what the pairing progress page and its presenter say to each other. The presenter
 * starts pairing in a given ConfigMode with the Wi-Fi input, a token, device identifiers and an
 * optional gateway, and can cancel it. The view hears of progress, the steps, success and each
 * failure kind, with an error code or text where one is passed.
 */
package com.tuya.smart.deviceconfig.base.contract

import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.deviceconfig.base.bean.MeshUiBean
import unnamed.ConfigErrorCode
import unnamed.ConfigMode

/**
 * The pairing progress page and its presenter.
 */
interface ConfigProgressContract {
    interface View {
        fun updateProgress(progress: Long)
        fun onStepOneDone()
        fun onStepThreeStart()
        fun onConfigSuccess()
        fun onConfigError(errorCode: ConfigErrorCode)
        fun onRouterNotFound(errorCode: ConfigErrorCode)
        fun showConfigFailedDialog()
        fun showBluetoothFailedDialog()
        fun onQrConfigError()
        fun onEzConfigFailed(errorInfo: String?, count: String?)
        fun onApConfigFailed(errorInfo: String?, count: String?)
        fun showFailureIcon()
        fun showConfigFailureTips()
    }

    interface Presenter {
        fun getMeshDevices(): List<MeshUiBean>?
        fun getConfigMode(): ConfigMode
        /**
         * Every argument except mode may be null.
         */
        fun startConfig(ssid: String?, password: String?, token: String?, uuid: String?, mac: String?, bleInfo: String?, hgwBean: HgwBean?, mode: ConfigMode)
        fun cancelConfig()
    }
}
