package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi

/**
 * The Wi-Fi page before pairing under the names its pages use: "next" asks the subclass, and a
 * pairing token from the cloud is handed to onTokenReceived. Filling the network and its saved
 * password, the confirm rules and the token request are BaseWifiChooseFragment's.
 */
abstract class BaseConfigFragment<T> : BaseWifiChooseFragment<BasePresenter>() {
    var isDialogShowing = false
        private set

    abstract fun onNextClick()

    abstract fun onTokenReceived(token: String)

    open fun parseArguments() {}

    open fun initListeners() {}

    open fun onNewIntent(intent: Intent) {}

    /** The phone's network (and the password saved for it) fills the page again. */
    open fun onRefresh() = setSSID()

    /** A network name and, unless the network is open, a password are needed; else the page says which is missing. */
    val isInputValid: Boolean
        get() {
            val missing = when {
                ActivatorUtils.getCurrentSsid().isNullOrEmpty() -> R.string.config_wifi_empty_ssid
                ActivatorUtils.getCurrentPass().isNullOrEmpty() && !Wifi.isOpenNetwork(ActivatorUtils.getCurrentSsid())
                -> R.string.config_wifi_empty_password
                else -> return true
            }
            ToastHelper.showToast(context, getString(missing))
            return false
        }

    open fun onNextStep(isTokenLost: Boolean) {
        startDirectConfig()
    }

    fun configWifi(ssid: String, password: String) {
        onNextStep(false)
    }

    fun startDirectConfig() = requestToken()

    override fun onGetTokenSuccess(token: String) {
        super.onGetTokenSuccess(token)
        onTokenReceived(token)
    }

    fun finishConfig() {
        isDialogShowing = false
    }

    fun setWarningShown(shown: Boolean) {
        isDialogShowing = shown
    }

    fun onSwitchNetwork() = Wifi.openWifiSettings()

    override fun submit() = onNextClick()

    override fun onWifiConnected(isCallBack: Boolean) {}

    override fun setupListeners() {
        super.setupListeners()
        initListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        parseArguments()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }
}
