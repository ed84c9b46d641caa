/*
 * Fills the Wi-Fi choose page with the current network name and the password stored for it,
 * refreshing on resume and on network changes unless paused. Passwords are saved and read
 * encrypted under a key made of a prefix plus the SSID, so each network keeps its own password.
 * Call init to register the network callback and onDestroyView to remove it.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.contract.BaseWorkWifiChooseContract
import com.tuya.smart.deviceconfig.base.contract.IWifiChooseView
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi

/**
 * The Wi-Fi choose page's presenter: shows the phone's network with the password saved for it, and
 * on confirm saves the password and hands the network back to the page that asked.
 */
class WifiChoosePresenter(private val activity: Activity, private val view: IWifiChooseView) : BasePresenter(activity) {
    private var paused = false
    /**
     * Used only to show the router help; its token callbacks are left empty.
     */
    private val help = WorkWifiChoosePresenter(activity, object : BaseWorkWifiChooseContract.View {
        override fun onGetTokenSuccess(token: String) {}
        override fun onGetTokenFailure(errorMsg: String?) {}
    })
    private val callback = object : Wifi.WifiCallback {
        override fun onNetworkChanged(ssid: String) {
            // A network change while paused is ignored; onResume reloads in any case.
            if (!paused) start()
        }

        override fun onConnected(ssid: String) {}
        override fun onConnectFailed(ssid: String) {}
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    fun init() = Wifi.registerCallback(callback)

    fun start() {
        // With Wi-Fi off, only the tip is shown, and the name and password fields are left as they
        // were.
        if (!Wifi.isWifiEnabled()) return view.showNoWifiTip()
        val ssid = Wifi.currentSsid()
        view.showWifiName(ssid)
        view.setWifiPassword(CommonUtils.getDecryptedString("TY_WIFI_PASSWD$ssid", "YOUR_WIFI_SECRET"))
    }

    fun onResume() = start()

    fun onDestroyView() = Wifi.unregisterCallback(callback)

    fun onTipClick() = help.showRouterHelp()

    fun confirm() {
        val ssid = view.wifiName
        // An empty name stops here with a toast, so nothing is saved and the page stays open.
        if (ssid.isEmpty()) return ToastHelper.showToast(activity, activity.getString(R.string.config_wifi_empty_ssid))
        CommonUtils.saveEncrypted(view.wifiPassword, "YOUR_WIFI_SECRET", "TY_WIFI_PASSWD$ssid")
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("Result_Wifi_Choose", ssid))
        activity.finish()
    }

    /**
     * True when fine location is not yet granted, meaning a request is still needed.
     */
    fun canRequestLocationPermission(): Boolean =
        ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED

    fun requestPermission(permission: String, requestCode: Int) = ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
}
