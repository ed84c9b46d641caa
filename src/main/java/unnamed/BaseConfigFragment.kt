package unnamed

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.contract.BaseWorkWifiChooseContract
import com.tuya.smart.deviceconfig.base.view.WifiChooseAndInputPasswordView
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi

/**
 * Base of the Wi-Fi page before pairing: the phone's network and its saved password are filled in,
 * "next" asks the subclass, and a pairing token from the cloud is handed to onTokenReceived.
 */
abstract class BaseConfigFragment<T> : Fragment(), BaseWorkWifiChooseContract.View {
    var presenter: BaseWorkWifiChooseContract.Presenter? = null
    var isDialogShowing = false
        private set

    abstract val layoutId: Int

    abstract fun onNextClick()

    abstract fun onTokenReceived(token: String)

    open fun initViews() {}

    open fun parseArguments() {}

    open fun initListeners() {
        view!!.findViewById<View>(R.id.tvConfirm)!!.setOnClickListener { onNextClick() }
    }

    open fun onNewIntent(intent: Intent) {}

    /** The phone's network (and the password saved for it) fills the page again. */
    open fun onRefresh() {
        val input = view?.findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView) ?: return
        val ssid = Wifi.currentSsid()
        input.setSsid(ssid)
        input.password = CommonUtils.getDecryptedString("TY_WIFI_PASSWD$ssid", "YOUR_WIFI_SECRET")
    }

    /** A network name and a password are needed; else the page says which is missing. */
    val isInputValid: Boolean
        get() {
            val missing = when {
                ActivatorUtils.getCurrentSsid().isNullOrEmpty() -> R.string.config_wifi_empty_ssid
                ActivatorUtils.getCurrentPass().isNullOrEmpty() -> R.string.config_wifi_empty_password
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

    fun startDirectConfig() {
        presenter?.getToken()
    }

    override fun onGetTokenSuccess(token: String) {
        onTokenReceived(token)
    }

    override fun onGetTokenFailure(errorMsg: String?) {
        ToastHelper.showToast(context, errorMsg ?: getString(R.string.config_token_failed))
    }

    fun finishConfig() {
        isDialogShowing = false
    }

    fun setWarningShown(shown: Boolean) {
        isDialogShowing = shown
    }

    fun onSwitchNetwork() {
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = WorkWifiChoosePresenter(context!!, this)
        parseArguments()
        initViews()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }
}
