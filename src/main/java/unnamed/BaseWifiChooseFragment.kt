/*
 * Base screen where the user picks a Wi-Fi network and enters its password before a subclass's
 * submit runs. While the fragment is attached, a Wifi callback keeps the SSID field in sync,
 * reports connect failures and runs onWifiConnected once per confirm tap, using connectionHandled
 * to do so. Views are looked up on each access, so most helpers assume the layout holds
 * chooseAndInputWifiView and tvConfirm. Confirm is enabled only for a nonempty SSID that is open
 * or has a password of 8 or more characters. Passwords longer than 64 characters are stopped with
 * a dialog.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.activity.WifiChooseActivity
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity
import com.tuya.smart.deviceconfig.base.contract.PermissionGrantListener
import com.tuya.smart.deviceconfig.base.view.WifiChooseAndInputPasswordView
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

abstract class BaseWifiChooseFragment<T : BasePresenter> : Fragment(),
        com.tuya.smart.deviceconfig.base.contract.BaseWorkWifiChooseContract.View, PermissionGrantListener {
    /**
     * Set in onCreateView; until then it is null and requestToken's getToken call does nothing.
     */
    protected var presenter: com.tuya.smart.deviceconfig.base.contract.BaseWorkWifiChooseContract.Presenter? = null
        private set
    private var noWifiDialog: Dialog? = null
    /**
     * Guards showNoWifiDialog against opening a second dialog. Either dialog button or
     * dismissNoWifiDialog clears it.
     */
    private var noWifiDialogShowing = false

    /**
     * These flags mirror the lifecycle. In onResume, resumed is set only after checkWifiAvailable,
     * so isPageResumed is still false during that check.
     */
    private var resumed = false
    private var started = false


    private var connectionHandled = true

    // Looked up from the fragment's layout; null while the fragment has no view
    private val chooseAndInputWifiView: WifiChooseAndInputPasswordView?
        get() = view?.findViewById(R.id.chooseAndInputWifiView)

    /**
     * This uses the same per-access lookup; the !! uses elsewhere throw whenever the fragment has
     * no view or the layout lacks this id.
     */
    private val tvConfirm: LoadingButton?
        get() = view?.findViewById(R.id.tvConfirm)

    protected fun isPageResumed(): Boolean {
        return resumed
    }

    protected fun isStarted(): Boolean {
        return started
    }

    protected fun setNoWifiDialogShowing(showing: Boolean) {
        this.noWifiDialogShowing = showing
    }

    protected fun isNoWifiDialogShowing(): Boolean {
        return noWifiDialogShowing
    }

    /**
     * The callback stays registered from attach to detach. onDestroy unregisters it a second time,
     * so the removal runs on both paths.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        Wifi.setPermissionRequester(PermissionRequester.of(this))
        Wifi.registerCallback(wifiCallback)


    }

    override fun onDetach() {
        super.onDetach()
        Wifi.unregisterCallback(wifiCallback)

    }


    /**
     * The callback is built when the fragment is constructed, so it already exists when onAttach
     * registers it.
     */
    private val wifiCallback = object : Wifi.WifiCallback {
        override fun onScanResults(results: Collection<WifiScanResult>) {
            super.onScanResults(results)
        }

        // Copies the SSID the phone reports into the field and restores any password stored for
        // it.
        override fun onNetworkChanged(ssid: String) {
            setSSID(ssid)
        }

        override fun onConnected(ssid: String) {
            // Runs onWifiConnected at most once per submit. The flag starts set and is cleared only
            // on confirm, and a connect failure also sets it, so a connect event before a confirm
            // or after the first is ignored until the next confirm.
            if (!connectionHandled) onWifiConnected()
            connectionHandled = true

        }

        // Ends the pending attempt. The tip appears only while resumed. The field is then reloaded
        // from the phone's current SSID, not from the SSID that failed.
        override fun onConnectFailed(ssid: String) {
            if (isPageResumed()) showConnectFailTip()
            connectionHandled = true
            hideLoading()
            setSSID()
        }
    }

    /**
     * 连接wifi成功后回调
     * @param isCallBack 是否是wifi广播回调
     */
    abstract fun onWifiConnected(isCallBack: Boolean = true)

    /**
     * The layout must contain chooseAndInputWifiView and tvConfirm, because onViewCreated
     * dereferences both with !!.
     */
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The presenter is created with this fragment as its view. The layout comes from
        // LayoutInflater.from(context), not from the passed inflater.
        presenter = WorkWifiChoosePresenter.CREATOR.invoke(context!!, this)
        return LayoutInflater.from(context).inflate(this.getLayoutId(), container, false)
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onStop() {
        super.onStop()
        started = false
    }

    /**
     * Order matters here. The SSID and its stored password are filled in first, then listeners and
     * subclass hooks run. An open network then wipes that password, and the button state is
     * computed last from the final field contents.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initSsid()
        setupListeners()
        initViews()

        initData()
        resetPasswordIfNeeded(Wifi.currentSsid())
        refreshConfirmButton()
    }

    open fun initSsid() {
        setSSID()
    }

    open fun initViews() {

    }

    open fun initData() {

    }

    /**
     * For an open network, the password is blanked and the whole input view is disabled.
     */
    private fun resetPasswordIfNeeded(ssid: String) {
        if (Wifi.isOpenNetwork(ssid)) {
            chooseAndInputWifiView!!.password = ""
            chooseAndInputWifiView!!.isEnabled = false
        }
    }

    open fun setupListeners() {
        chooseAndInputWifiView!!.setOnChangeWifiListener { openWifiChoose() }
        chooseAndInputWifiView!!.setOnPasswordChangeListener {
            refreshConfirmButton()
            // A dialog opens on every change while the password is longer than 64 characters.
            showPasswordTooLongDialog()
        }
        chooseAndInputWifiView!!.setOnSsidChangeListener { refreshConfirmButton() }
        // The host activity must be a WorkWifiChooseActivity, otherwise the cast throws.
        chooseAndInputWifiView!!.setOnClickPermissionListener { (activity as WorkWifiChooseActivity<*>).requestPermission() }
        // A 65-character password shows the dialog and returns, leaving connectionHandled
        // unchanged. A 64-character one clears the flag so the next onConnected event reaches
        // onWifiConnected, then calls submit.
        tvConfirm!!.setOnClickListener {
            chooseAndInputWifiView.let {
                hideKeyboard()
                if (it!!.password.length > 64) {
                    showPasswordTooLongDialog()
                    return@setOnClickListener
                }
                connectionHandled = false
                submit()
            }
        }
    }

    private fun showPasswordTooLongDialog() {
        if (chooseAndInputWifiView!!.password.length > 64) {
            // The limit 64 is formatted into the message. Both buttons do nothing.
            FamilyDialogUtils.showConfirmAndCancelDialog(activity!!,
                    getString(R.string.ty_simple_confirm_title),
                    String.format(getString(R.string.ty_config_dev_pwd_length_over_access), 64),
                    NoOpConfirmAndCancelListener()
            )
        }

    }

    private class NoOpConfirmAndCancelListener : FamilyDialogUtils.ConfirmAndCancelListener {
        override fun onCancelClick() {
        }

        override fun onConfirmClick() {
        }

    }


    override fun onResume() {
        super.onResume()
        // Each resume rechecks whether Wi-Fi is on, so returning from system settings with Wi-Fi
        // still off shows the dialog again.
        checkWifiAvailable()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Reloads the field from the phone's current SSID, but only while the view exists.
     */
    override fun refreshWifiInfo() {
        if (null != chooseAndInputWifiView) {
            setSSID()
        }
    }

    override fun showPermissionTip(success: Boolean) {
        if (null != chooseAndInputWifiView) {
            chooseAndInputWifiView!!.setPermissionTipVisible(success)
        }
    }

    private fun setWifiViewState(enable: Boolean) {
        if (null != chooseAndInputWifiView) {
            chooseAndInputWifiView!!.setNoWifiState(enable)
        }
    }

    /**
     * The flag is cleared only when a shown dialog is actually dismissed.
     */
    override fun dismissNoWifiDialog() {
        if (null != noWifiDialog) {
            if (noWifiDialog!!.isShowing) {
                noWifiDialog!!.dismiss()
                noWifiDialogShowing = false
            }
        }
    }

    /**
     * The default argument reads the current SSID at each call. For a nonempty SSID, the stored
     * password is looked up under "TY_WIFI_PASSWD" plus the SSID; for example, SSID Home gives key
     * TY_WIFI_PASSWDHome. The no-Wi-Fi state and permission tip are then cleared. An empty SSID
     * shows the empty state and rechecks Wi-Fi, which can open the no-Wi-Fi dialog.
     */
    protected open fun setSSID(ssid: String = Wifi.currentSsid()) {
        if (ssid.length > 0 && chooseAndInputWifiView != null) {
            chooseAndInputWifiView!!.setSsid(ssid)
            val password = CommonUtils.getDecryptedString("TY_WIFI_PASSWD$ssid",
                    "YOUR_WIFI_SECRET")
            // An empty lookup result clears any password left over from the previous SSID.
            if (password.isNotEmpty()) {
                chooseAndInputWifiView!!.password = password
            } else {
                chooseAndInputWifiView!!.password = ""
            }
            refreshConfirmButton()
            setWifiViewState(false)
            showPermissionTip(false)
            chooseAndInputWifiView!!.showWifiInfo()
        } else {
            chooseAndInputWifiView?.showEmptyWifi()
            checkWifiAvailable()
        }
    }


    /**
     * Without a view this does nothing. showLoading and hideLoading only toggle the confirm
     * button's spinner.
     */
    open fun showLoading() {
        tvConfirm?.run {
            setLoading(true)

        }
    }

    open fun hideLoading() {
        tvConfirm?.run {
            setLoading(false)

        }
    }


    open fun onReset() {

    }

    protected fun connectWifi(ssid: String, password: String) {
        // If the phone is already on the requested SSID, nothing is connected and
        // onWifiConnected(false) marks it as not coming from the broadcast. An empty password
        // connects as OPEN, any other as WPA, or as WEP where the scanned network uses WEP.
        val isConnected = Wifi.currentSsid() == ssid
        if (!isConnected) {
            showLoading()
            if (password.isEmpty()) {
                Wifi.connect(ssid, password, WifiCipherType.OPEN)
            } else {
                Wifi.connect(ssid, password, if (Wifi.isWepNetwork(ssid)) WifiCipherType.WEP else WifiCipherType.WPA)
            }
        } else onWifiConnected(false)

    }


    /**
     * Both token outcomes end the loading state that requestToken started. A failure toasts
     * errorMsg, or a fixed text when it is null.
     */
    override fun onGetTokenSuccess(token: String) {
        hideLoading()
    }

    override fun onGetTokenFailure(errorMsg: String?) {
        hideLoading()
        toastError(errorMsg ?: "Get Token Failed")
    }

    protected fun requestToken() {
        showLoading()
        presenter?.getToken()
    }


    private fun toastError(msg: String) {
        ToastHelper.showToast(TuyaSdk.getApplication(), msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 matches openWifiChoose. The picked SSID arrives in the Result_Wifi_Choose
        // extra and is ignored when null or empty.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val wifiSsid = data?.getStringExtra("Result_Wifi_Choose")
            if (!wifiSsid.isNullOrEmpty()) {
                setSSID(wifiSsid)
                // Open networks hide the password input; any other network shows it.
                if (Wifi.isOpenNetwork(wifiSsid)) {
                    chooseAndInputWifiView!!.hidePasswordInput()
                } else {
                    chooseAndInputWifiView!!.showPasswordInput()
                }
            }

        }
    }

    override fun onDestroy() {
        Wifi.unregisterCallback(wifiCallback)
        super.onDestroy()
    }

    abstract fun submit()


    /**
     * Opens the network picker. Its result returns to onActivityResult under request code 1.
     */
    protected fun openWifiChoose() {
        val intent = Intent(context, WifiChooseActivity::class.java)
        startActivityForResult(intent, 1)
    }

    open fun handleIntent(intent: Intent) {

    }

    /**
     * An empty SSID disables the button. An open network enables it whatever the password. A
     * secured network needs at least 8 characters: 7 disables the button, 8 enables it. The
     * 64-character limit is enforced on click, not here.
     */
    private fun refreshConfirmButton() {
        chooseAndInputWifiView!!.run {
            val isSsidEmpty = TextUtils.equals(ssid, "")
            when {
                isSsidEmpty
                -> tvConfirm!!.isEnabled = false
                Wifi.isOpenNetwork(ssid)
                -> tvConfirm!!.isEnabled = true
                else -> tvConfirm!!.isEnabled = password.length >= 8

            }
        }
    }

    private fun checkWifiAvailable() {
        if (!Wifi.isWifiEnabled()) {
            showNoWifiDialog()
            setWifiViewState(true)
        }

    }

    /**
     * The flag is set before the dialog opens, so repeated resumes while it is up do not stack
     * dialogs. Confirm opens the system Wi-Fi settings, and either button clears the flag.
     */
    private fun showNoWifiDialog() {
        if (!noWifiDialogShowing) {
            noWifiDialogShowing = true
            noWifiDialog = FamilyDialogUtils.showDialogWithButtons(context,
                    getString(R.string.ty_simple_confirm_title),
                    getString(R.string.ty_ez_current_no_wifi),
                    getString(R.string.ty_ap_connect_go),
                    getString(R.string.cancel),
                    object : FamilyDialogUtils.ConfirmAndCancelListener {
                        override fun onConfirmClick() {
                            Wifi.openWifiSettings()
                            setNoWifiDialogShowing(false)
                        }

                        override fun onCancelClick() {
                            setNoWifiDialogShowing(false)
                        }
                    })
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hides the soft keyboard using the window token of the activity's decor view.
     */
    private fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }

    /**
     * Skipped when there is no context. The dialog has a blank title and a confirm button that
     * does nothing.
     */
    private fun showConnectFailTip() {
        context?.run {
            FamilyDialogUtils.showConfirmDialog(this,
                    "",
                    CommonUtils.getString(R.string.config_wifi_connect_fail_tip, this),
                    object : FamilyDialogUtils.ConfirmListener {
                        override fun onConfirmClick() {
                        }
                    })

        }

    }

    companion object {
    }


}
