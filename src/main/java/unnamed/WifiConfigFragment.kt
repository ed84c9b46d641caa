/*
 * Collects a Wi-Fi SSID and password for device pairing, then routes the user to the next
 * configuration screen based on the page type, config mode, BLE availability and the device state
 * the user picks. parseArguments sets pageType, configMode and isSimpleMode, and initViews and
 * setupHelpText shape the screen from them and from category display data. onNextClick stores the
 * credentials through ActivatorUtils and moves on through onNextStep and startConfig. When a token
 * arrives, onTokenReceived launches the matching activity with the stored SSID and password. A BLE
 * scan runs for LIST_DEV pages and retry intents, and its response callback sets isBleMode, which
 * is cleared after a BLE config launch or a new restart intent.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.support.constraint.ConstraintSet
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.facebook.drawee.drawable.ScalingUtils
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity
import com.tuya.smart.deviceconfig.base.activity.WifiHotspotTipActivity
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import android.support.constraint.ConstraintLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.deviceconfig.base.view.WifiChooseAndInputPasswordView

/**
 * Fragment where the user picks the Wi-Fi network and enters its password before device configuration.
 */
class WifiConfigFragment : BaseConfigFragment<Any>() {

    /**
     * Null until the arguments or a restart intent supply one; while it stays null, the non-BLE
     * LIST_DEV and FAILURE_FEEDBACK_OLD branches of onTokenReceived launch nothing.
     */
    private var configMode: ConfigMode? = null
    /**
     * Set only by bleCallback and cleared by onNewIntent and after startBleConfig in
     * onTokenReceived; while true, startConfig goes straight to startDirectConfig.
     */
    private var isBleMode = false
    /**
     * True only after a SWITCH restart intent; onNextStep then opens the reset screen in AP mode
     * instead of configuring.
     */
    private var isSwitchRestart = false
    /**
     * Starts from the "is_support_5g" argument and is also forced true by setupHelpText when the
     * category has no Wi-Fi icon URL. It hides the help and icon, skips the 5G warning and changes
     * the layout.
     */
    internal var isSimpleMode = false
    /**
     * -1 means no device state has been chosen; the non-BLE LIST_DEV path of onTokenReceived
     * launches nothing while it stays -1.
     */
    private var linkMode = -1
    /**
     * Replaced by the "type" argument, or by onNewIntent with FAILURE_FEEDBACK_OLD or
     * FAILURE_FEEDBACK_NEW.
     */
    private var pageType = WorkWifiChooseActivity.PageType.LIST_DEV
    // Registered as the BLE scan response; switches the next step to BLE configuration
    private val bleCallback = { isBleMode = true }
    /**
     * Holds a title taken from category data; when it is non-empty, initViews keeps it instead of
     * the default title.
     */
    private var wifiTitle = ""
    private lateinit var chooseAndInputWifiView: WifiChooseAndInputPasswordView
    private lateinit var tvHelp: TextView
    private lateinit var iv245G: SimpleDraweeView
    private lateinit var tvTitle: TextView
    private lateinit var constraint_parent: ConstraintLayout
    private lateinit var wifiInputLayout: View
    private lateinit var tvConfirm: View
    /**
     * Kept so onDestroyView removes the same listener instance that initListeners added.
     */
    private var helpListener: HelpVisibilityListener? = null

    override fun onRefresh() {
        super.onRefresh()
        // The scan is stopped before it is restarted so two scans never overlap; it is restarted
        // only on LIST_DEV pages.
        if (ActivatorUtils.isBleEnabled()) {
            DeviceConfigManager.getInstance().stopScan()
            if (pageType == WorkWifiChooseActivity.PageType.LIST_DEV)
                DeviceConfigManager.getInstance().startScan()
        }
    }

    override fun getLayoutId(): Int {
            return R.layout.config_wifi_fragment_ap
        }

    override fun onNextClick() {
        val ssid = chooseAndInputWifiView.ssid
        // An empty SSID makes the button do nothing. Manual input stores the credentials and skips
        // the 5G check; a listed network goes through the 5G warning or configWithCurrent.
        if (ssid.isNotEmpty()) {
            if (chooseAndInputWifiView.isManualInput()) {
                ActivatorUtils.setCurrentSsid(ssid)
                ActivatorUtils.setCurrentPass(chooseAndInputWifiView.password)
                onNextStep(false)
            } else if (Wifi.is5GWifi(ssid) && !isSimpleMode) {
                showFiveGWarning()
            } else {
                configWithCurrent()
            }
        }
    }

    override fun initViews() {
        // Requires the fragment view to exist already, so this must run after the layout is
        // inflated.
        val root = view!!
        chooseAndInputWifiView = root.findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)!!
        tvHelp = root.findViewById<TextView>(R.id.tvHelp)!!
        iv245G = root.findViewById<SimpleDraweeView>(R.id.iv245G)!!
        tvTitle = root.findViewById<TextView>(R.id.tvTitle)!!
        constraint_parent = root.findViewById<ConstraintLayout>(R.id.constraint_parent)!!
        wifiInputLayout = root.findViewById<View>(R.id.wifiInputLayout)!!
        tvConfirm = root.findViewById<View>(R.id.tvConfirm)!!
        // setupHelpText can switch isSimpleMode to true, so it runs before the visibility check
        // below, which can then hide the help and icon it just filled.
        if (pageType != WorkWifiChooseActivity.PageType.AUTO_SCAN && pageType != WorkWifiChooseActivity.PageType.LIST_SEARCH && !isSimpleMode) {
            setupHelpText()
        }
        if (!isSimpleMode) {
            tvHelp.visibility = View.VISIBLE
            iv245G.visibility = View.VISIBLE
            // A title set from category data (wifiTitle) is left in place; only an empty one gets
            // the default title.
            if (wifiTitle.isEmpty()) {
                tvTitle.text = getString(R.string.config_wifi_ez_fragment_title)
            }
        } else {
            tvHelp.visibility = View.GONE
            iv245G.visibility = View.GONE
            tvTitle.text = getString(R.string.ty_ez_wifi_title)
        }
    }

    private fun setupHelpText() {
        var helpStr = tvHelp.text.toString()
        // Category display data can override the icon, the title and the help text; without it,
        // the layout's own help text is kept.
        if (ActivatorUtils.getCategoryInfo() != null) {
            val categoryInfo = ActivatorUtils.getCategoryInfo()
            val display = categoryInfo!!.display
            if (display != null) {
                // A category without a Wi-Fi icon URL falls back to simple mode instead of showing
                // an empty icon.
                if (TextUtils.isEmpty(display.wifiIconUrl)) {
                    isSimpleMode = true
                } else {
                    iv245G.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
                    iv245G.setImageURI(display.wifiIconUrl)
                }
                if (!TextUtils.isEmpty(display.wifiTitle)) {
                    tvTitle.text = display.wifiTitle
                    wifiTitle = display.wifiTitle
                }
                if (!TextUtils.isEmpty(display.wifiContent)) {
                    helpStr = display.wifiContent
                }
            }
        }

        // The span starts where helpStr ends, so only the appended router-help text is clickable.
        // For example, helpStr "Use 2.4G" (8 chars) plus " Help" gives "Use 2.4G Help " of length
        // 14, and the span covers 8 to 13, leaving the trailing space outside.
        val completeStr = helpStr + " " + getString(R.string.config_wifi_set_router_help)
        val startPos = helpStr.length
        val finalStr = SpannableString("${completeStr.trim()} ")
        finalStr.setSpan(HelpLinkSpan(), startPos, finalStr.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // LinkMovementMethod is needed for the ClickableSpan to get taps, and a transparent
        // highlight hides the press color.
        tvHelp.movementMethod = LinkMovementMethod.getInstance()
        tvHelp.highlightColor = Color.TRANSPARENT
        tvHelp.text = finalStr
    }

    override fun parseArguments() {
        super.parseArguments()
        val bundle = arguments
        // A missing or wrong-typed value is ignored, which leaves pageType at LIST_DEV.
        val type = bundle?.getSerializable("type")
        if (type != null && type is WorkWifiChooseActivity.PageType) {
            pageType = type
        }
        // The initial BLE scan starts here, only for LIST_DEV pages when BLE is enabled.
        if (pageType == WorkWifiChooseActivity.PageType.LIST_DEV && ActivatorUtils.isBleEnabled()) {
            DeviceConfigManager.getInstance().startScan()
        }
        val mode = bundle?.getSerializable("config_mode")
        if (mode != null && mode is ConfigMode) {
            configMode = mode
        }
        // When a bundle exists, a missing key reads as false and turns simple mode off.
        bundle?.let {
            isSimpleMode = bundle.getBoolean("is_support_5g")
        }
    }

    override fun onNextStep(isTokenLost: Boolean) {
        // Invalid input stops here, before any flow starts.
        if (!isInputValid) {
            return
        }
        if (isSwitchRestart) {
            activity?.let {
                DeviceResetActivity.startWithMode(it, ConfigMode.AP.type)
            }
        } else {
            // QC mode warns when the password or SSID is longer than 20 characters, so a
            // 21-character SSID shows the dialog and a 20-character one does not. Confirming still
            // starts config, and cancelling does nothing.
            if (configMode === ConfigMode.QC) {
                if (ActivatorUtils.getCurrentPass().length > 20 || ActivatorUtils.getCurrentSsid().length > 20) {
                    FamilyDialogUtils.showConfirmDialog(activity, getString(R.string.wifi_info_long_title),
                        getString(R.string.wifi_info_long_content),
                        getString(R.string.ty_ez_status_failed_know),
                        object : FamilyDialogUtils.ConfirmAndCancelListener {
                            override fun onConfirmClick() {
                                startConfig()
                            }

                            override fun onCancelClick() {

                            }

                        })
                } else {
                    startConfig()
                }
            } else {
                startConfig()
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        activity?.let {
            // The listener watches the activity's content view. The cast requires the host
            // activity to be a HostActivity and throws ClassCastException otherwise.
            val activityRoot = it.window.decorView.findViewById<View>(android.R.id.content)
            val listener = HelpVisibilityListener(it as HostActivity, activityRoot, this)
            activityRoot.viewTreeObserver.addOnGlobalLayoutListener(listener)
            helpListener = listener
        }
        // Paired with unregisterScanResponse in onDestroy; bleCallback is a val, so both calls use
        // the same instance.
        DeviceConfigManager.getInstance().registerScanResponse(bleCallback)
    }

    internal fun updateLayout(isKeyboardShown: Boolean, context: Context) {
        if (constraint_parent == null) {
            return
        }
        val set = ConstraintSetEditor(constraint_parent).begin()
        val contentViewId = wifiInputLayout.id
        val btnViewId = tvConfirm.id
        // The top and bottom constraints of both views are cleared first, so constraints from the
        // previous keyboard state do not conflict with the new ones.
        set.clear(contentViewId, ConstraintSet.TOP)
        set.clear(contentViewId, ConstraintSet.BOTTOM)
        set.clear(btnViewId, ConstraintSet.TOP)
        set.clear(btnViewId, ConstraintSet.BOTTOM)
        // With the keyboard shown, the input sits 30dp under the title and the button 30dp under
        // the input. With it hidden, the input sits under the icon, or under the title in simple
        // mode, where the button is pinned 48dp above the parent bottom.
        if (isKeyboardShown) {
            set.connectTopToBottom(contentViewId, tvTitle.id)
            set.setTopMargin(contentViewId, CommonUtils.dp2px(30, context))
            set.connectTopToBottom(btnViewId, contentViewId)
            set.setTopMargin(btnViewId, CommonUtils.dp2px(30, context))
        } else {
            if (!isSimpleMode) {
                set.connectTopToBottom(contentViewId, iv245G.id)
                set.setTopMargin(contentViewId, CommonUtils.dp2px(30, context))
                set.connectTopToBottom(btnViewId, contentViewId)
                set.setTopMargin(btnViewId, CommonUtils.dp2px(30, context))
            } else {
                set.connectTopToBottom(contentViewId, tvTitle.id)
                set.setTopMargin(contentViewId, CommonUtils.dp2px(30, context))
                set.connectBottomToBottom(btnViewId, constraint_parent.id)
                set.setBottomMargin(btnViewId, CommonUtils.dp2px(48, context))
            }
        }
        set.commit()

    }


    override fun onNewIntent(intent: Intent) {
        // Only a RestartType extra is handled; intents without one leave every field unchanged.
        val restartType = intent.getSerializableExtra("restart_type")
        if (restartType != null && restartType is WorkWifiChooseActivity.RestartType) {
            // BLE mode is cleared so the retry waits for a fresh scan response before it uses BLE
            // again.
            isBleMode = false
            if (restartType == WorkWifiChooseActivity.RestartType.PASSWORD_ERROR) {
                chooseAndInputWifiView.showPasswordError()
            }

            isSwitchRestart = restartType == WorkWifiChooseActivity.RestartType.SWITCH
            // H5_RETRY maps to FAILURE_FEEDBACK_OLD, and every other restart type maps to
            // FAILURE_FEEDBACK_NEW.
            pageType = if (restartType == WorkWifiChooseActivity.RestartType.H5_RETRY) WorkWifiChooseActivity.PageType.FAILURE_FEEDBACK_OLD else WorkWifiChooseActivity.PageType.FAILURE_FEEDBACK_NEW
            val configMode = intent.getSerializableExtra("config_mode")
            if (configMode != null && configMode is ConfigMode) {
                this.configMode = configMode
            }
            if (ActivatorUtils.isBleEnabled())
                DeviceConfigManager.getInstance().startScan()
        }
    }

    fun startConfig() {
        // On LIST_DEV with BLE, BLE mode configures directly. Manual input, or a normal network,
        // shows the device-state dialog. A 5G or unsupported network shows the dialog in simple
        // mode and otherwise opens the reset screen, in AP mode if the category supports it and in
        // EZ mode if not. Without BLE, config starts directly.
        if (pageType == WorkWifiChooseActivity.PageType.LIST_DEV) {
            if (ActivatorUtils.isBleEnabled()) {
                if (isBleMode) {
                    startDirectConfig()
                } else {
                    if (chooseAndInputWifiView.isManualInput()) {
                        showDeviceStatesDialog()
                    } else {
                        if (Wifi.is5GWifi() || Wifi.isUnsupportedWifi()) {
                            if (isSimpleMode) {
                                showDeviceStatesDialog()
                            } else {
                                val categoryInfo = ActivatorUtils.getCategoryInfo()
                                // Throws if no category info is set.
                                if (categoryInfo!!.linkModeTypes.contains(ConfigMode.AP.type)) {
                                    DeviceResetActivity.startWithMode(context, ConfigMode.AP.type)
                                } else {
                                    DeviceResetActivity.startWithMode(context, ConfigMode.EZ.type)
                                }
                            }
                        } else {
                            showDeviceStatesDialog()
                        }
                    }
                }
            } else {
                startDirectConfig()
            }
        } else if (pageType == WorkWifiChooseActivity.PageType.AUTO_SCAN) {
            // Returns the credentials to the caller with result code 101 and closes the activity
            // instead of configuring here.
            val intent = Intent()
            intent.putExtra("ssid", ActivatorUtils.getCurrentSsid())
            intent.putExtra("password", ActivatorUtils.getCurrentPass())
            val activity = activity
            activity?.setResult(101, intent)
            activity?.finish()
        } else if (pageType == WorkWifiChooseActivity.PageType.FAILURE_FEEDBACK_NEW) {
            // Follows the same decisions as LIST_DEV, except that cases which would show the state
            // dialog open the reset screen in EZ mode.
            if (isBleMode) {
                startDirectConfig()
            } else {
                if (chooseAndInputWifiView.isManualInput()) {
                    DeviceResetActivity.startWithMode(context, ConfigMode.EZ.type)
                } else {
                    if (Wifi.is5GWifi() || Wifi.isUnsupportedWifi()) {
                        if (isSimpleMode) {
                            DeviceResetActivity.startWithMode(context, ConfigMode.EZ.type)
                        } else {
                            val categoryInfo = ActivatorUtils.getCategoryInfo()
                            if (categoryInfo!!.linkModeTypes.contains(ConfigMode.AP.type)) {
                                DeviceResetActivity.startWithMode(context, ConfigMode.AP.type)
                            } else {
                                DeviceResetActivity.startWithMode(context, ConfigMode.EZ.type)
                            }
                        }
                    } else {
                        DeviceResetActivity.startWithMode(context, ConfigMode.EZ.type)
                    }
                }
            }
        } else {
            // Covers LIST_SEARCH, BLUE_SCAN and FAILURE_FEEDBACK_OLD; the tracking started here is
            // stopped in onTokenReceived.
            DeviceManagementTracker.startTrack(context)
            startDirectConfig()
        }
        if (!Wifi.isUnsupportedWifi(ActivatorUtils.getCurrentSsid()) && !Wifi.isIgnoredWifi(ActivatorUtils.getCurrentSsid())) {
            Wifi.is5GWifi(ActivatorUtils.getCurrentSsid())
        }
    }

    private fun showDeviceStatesDialog() {
        val categoryInfo = ActivatorUtils.getCategoryInfo()
        val display = categoryInfo!!.display
        val states = display.deviceStates
        // With no device states to offer, the reset screen opens directly.
        if (states == null || states.isEmpty()) {
            DeviceResetActivity.start(context)
            return
        }
        val size = states.size
        val title = getString(R.string.tx_status_content)
        // The options keep the same order as states, so the chosen index `which` maps straight
        // back to its state.
        val choose = arrayOfNulls<String>(size)
        for (i in 0 until size) {
            choose[i] = states[i].stateDes
        }
        val recover = getString(R.string.tx_status_block)
        FamilyDialogUtils.showSingleChooseDialog(context, title, "", choose, recover, 0xFF4A90E2.toInt(), 13f, object : FamilyDialogUtils.SingleChooseListener {
            override fun onChoose(which: Int) {
                // The chosen state's link mode is stored for onTokenReceived, which uses it to
                // pick the hotspot or the config-and-result screen.
                linkMode = states[which].linkMode
                startDirectConfig()
            }

            // Dismissing without a choice sends the user to the reset screen.
            override fun onCancelClick() {
                DeviceResetActivity.start(context)
            }
        })
    }

    override fun onTokenReceived(token: String) {
        // Ends the tracking that startConfig began for the other page types.
        DeviceManagementTracker.stopTrack()
        if (pageType == WorkWifiChooseActivity.PageType.LIST_DEV) {
            if (ActivatorUtils.isBleEnabled()) {
                if (isBleMode) {
                    DeviceConfigManager.getInstance().startBleConfig(activity,
                        ActivatorUtils.getCurrentSsid(), ActivatorUtils.getCurrentPass(), token)
                    isBleMode = false
                } else {
                    // With AP chosen the hotspot tip opens, with any other link mode the config
                    // result screen opens, and with no choice (-1) nothing is launched.
                    if (linkMode != -1) {
                        if (linkMode == ConfigMode.AP.type) {
                            WifiHotspotTipActivity.start(activity,
                                token, ActivatorUtils.getCurrentSsid(), ActivatorUtils.getCurrentPass())
                        } else {
                            DeviceConfigAndResultActivity.start(activity,
                                ActivatorUtils.getCurrentSsid(), ActivatorUtils.getCurrentPass(), token,
                                mode = ConfigMode.getFromType(linkMode)
                            )
                        }
                    }
                }
            } else {
                when {
                    configMode != null -> {
                        if (configMode === ConfigMode.AP) {
                            WifiHotspotTipActivity.start(activity,
                                token, ActivatorUtils.getCurrentSsid(), ActivatorUtils.getCurrentPass())
                        } else if (configMode === ConfigMode.EZ) {
                            DeviceConfigAndResultActivity.start(activity,
                                ActivatorUtils.getCurrentSsid(), ActivatorUtils.getCurrentPass(), token, mode = configMode!!
                            )
                        } else if (configMode === ConfigMode.QC) {
                            DeviceCameraConfigActivity.start(
                                activity,
                                ActivatorUtils.getCurrentSsid(), ActivatorUtils.getCurrentPass(), token
                            )
                        }
                    }
                }
            }
        } else if (pageType == WorkWifiChooseActivity.PageType.LIST_SEARCH) {
            // Without arguments or a "uuid", this returns early and skips finishConfig and the
            // finish below.
            val arguments = arguments ?: return
            val uuid = arguments.getString("uuid") ?: return
            DeviceConfigAndResultActivity.start(activity,
                ActivatorUtils.getCurrentSsid(), ActivatorUtils.getCurrentPass(), token, uuid, mode = ConfigMode.BLE_WIFI
            )
            isBleMode = false
        } else if (pageType == WorkWifiChooseActivity.PageType.BLUE_SCAN) {
            if (configMode === ConfigMode.BLE_WIFI) {
                val arguments = arguments ?: return
                val uuid = arguments.getString("uuid") ?: return
                DeviceConfigAndResultActivity.start(activity,
                    ActivatorUtils.getCurrentSsid(), ActivatorUtils.getCurrentPass(), token, uuid, mode = ConfigMode.BLE_WIFI
                )
            }else if(configMode === ConfigMode.MESH_GW){
                // For a mesh gateway, the credentials and token go back to the caller with result
                // code 101.
                val intent = Intent()
                intent.putExtra("ssid", ActivatorUtils.getCurrentSsid())
                intent.putExtra("password", ActivatorUtils.getCurrentPass())
                intent.putExtra("token", token)
                val activity = activity
                activity?.setResult(101, intent)
                activity?.finish()
            }
        } else if (pageType == WorkWifiChooseActivity.PageType.FAILURE_FEEDBACK_OLD) {
            if (isBleMode) {
                DeviceConfigManager.getInstance().startBleConfig(activity,
                    ActivatorUtils.getCurrentSsid(), ActivatorUtils.getCurrentPass(), token)
                isBleMode = false
            } else {
                when {
                    configMode != null -> {
                        if (configMode === ConfigMode.AP) {
                            WifiHotspotTipActivity.start(activity,
                                token, ActivatorUtils.getCurrentSsid(), ActivatorUtils.getCurrentPass())
                        } else if (configMode === ConfigMode.EZ) {
                            DeviceConfigAndResultActivity.start(activity,
                                ActivatorUtils.getCurrentSsid(), ActivatorUtils.getCurrentPass(), token, mode = configMode!!
                            )
                        }
                    }
                }
            }
        }
        // Every branch that does not return early reaches this point; the activity is then closed
        // if ActivatorUtils asks for it.
        finishConfig()
        if (ActivatorUtils.isFinishAfterConfig()) {
            activity?.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Scanning stops along with the callback, covering scans started in parseArguments,
        // onRefresh and onNewIntent.
        DeviceConfigManager.getInstance().unregisterScanResponse(bleCallback)
        DeviceConfigManager.getInstance().stopScan()
    }

    /**
     * Check whether the keyboard is shown: the visible frame ends more than 100dp above the root view's bottom.
     */
    internal fun isKeyboardShown(rootView: View): Boolean {
        // The threshold scales with density. For example, at density 3 it is 300px; a root bottom
        // of 2000 and a visible bottom of 1200 give 800 > 300, so the result is true.
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)

        val dm = rootView.resources.displayMetrics
        val heightDiff = rootView.bottom - r.bottom
        return heightDiff > 100 * dm.density
    }

    private fun showFiveGWarning() {
        // Prevents stacking a second dialog; the shown flag is set here and reset by the dismiss
        // listener.
        if (isDialogShowing) {
            return
        }
        val context = context
        if (context != null) {
            setWarningShown(true)
            FamilyDialogUtils.showBooleanConfirmDialog(
                context, "",
                CommonUtils.getString(R.string.config_wifi_5g_warn, context),
                CommonUtils.getString(R.string.config_wifi_switch, context),
                CommonUtils.getString(R.string.config_wifi_continue, context),
                object : BooleanConfirmAndCancelListener {
                    // "Continue" keeps the 5G network and configures with it, while "switch" calls
                    // onSwitchNetwork.
                    override fun onCancel(data: Any?): Boolean {
                        configWithCurrent()
                        return true
                    }

                    override fun onConfirm(data: Any?): Boolean {
                        onSwitchNetwork()
                        return true
                    }
                }
            ).setOnDismissListener { setWarningShown(false) }
        }
    }


    private fun configWithCurrent() {
        val ssid = chooseAndInputWifiView.ssid
        val pwd = chooseAndInputWifiView.password
        // The credentials are stored before configWifi so that startConfig and onTokenReceived
        // read the same values from ActivatorUtils.
        ActivatorUtils.setCurrentSsid(ssid)
        ActivatorUtils.setCurrentPass(pwd)
        configWifi(ssid, pwd)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // If the activity, window or content view is gone, the call chain stops and nothing is
        // removed.
        activity?.window?.decorView?.findViewById<View>(android.R.id.content)?.viewTreeObserver?.removeOnGlobalLayoutListener(helpListener)
    }

    /**
     * Styles the router-help link in the primary blue without an underline. A tap asks the
     * presenter to show router help and does nothing when the presenter is null.
     */
    inner class HelpLinkSpan : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = resources.getColor(R.color.personal_color_primary_blue)
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            presenter?.showRouterHelp()
        }
    }

}
