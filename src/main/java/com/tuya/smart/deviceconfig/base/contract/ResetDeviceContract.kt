package com.tuya.smart.deviceconfig.base.contract

/**
 * The reset page before pairing and its presenter, which opens the next pairing page for the mode.
 */
interface ResetDeviceContract {
    interface View

    interface Presenter {
        fun startConfigPage(type: Int, isFast: Boolean)
    }
}
