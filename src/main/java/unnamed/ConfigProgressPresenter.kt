/*
 * Drives the pairing progress page. startConfig records the mode, starts the matching
 * DeviceActivator routine and starts a timer that pushes a 0 to 100 percentage to the view every
 * 300 ms. handleMessage turns message codes 1 to 4 into view callbacks for step one, step three,
 * success and failure. Failures are routed by the stored configMode to a handler for that mode,
 * and the Wi-Fi based handlers sort numeric error codes into general, router and password groups.
 * Flags let each step, the success screen and the help screen fire only once, and the
 * single-thread scheduler is shut down on success, at 100% or in onDestroy.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity
import com.tuya.smart.deviceconfig.base.bean.MeshUiBean
import com.tuya.smart.deviceconfig.base.contract.ConfigProgressContract
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * 配网进度条页面的逻辑处理-mvp 的presenter 层
 * 主要负责配网进度的自动增长，配网步骤的初始化和命令下发
 */
class ConfigProgressPresenter(mContext: Context, mView: ConfigProgressContract.View) : BasePresenter(), ConfigProgressContract.Presenter {

    /**
     * 通用配网错误
     */
    private val generalErrorCodes = hashSetOf(ConfigErrorCode.FORM_ERROR.errorCode,
            ConfigErrorCode.CANNOT_NOT_CONNECT_ROUTER.errorCode,
            ConfigErrorCode.CONNOT_NOT_CONNECT_CLOUDY.errorCode,
            ConfigErrorCode.DHCP_DISPATCH_FAIL.errorCode)

    /**
     * 路由器
     */
    private val routerErrorCodes = hashSetOf(ConfigErrorCode.NOT_FOUND_ROUTER.errorCode)

    /**
     * 密码错误
     */
    private val passwordErrorCodes = hashSetOf(ConfigErrorCode.WIFI_PASSWORD_ERROR.errorCode)

    private val view = mView
    private val appContext = mContext
    /**
     * One worker thread runs the progress ticks. Once shut down it rejects new schedules, so
     * startProgressTimer only works before success, full progress or onDestroy.
     */
    private val scheduler = Executors.newScheduledThreadPool(1)

    /**
     * One activator serves every mode; cancelConfig stops its activators and onDestroy releases
     * it.
     */
    private val configSender: DeviceActivator = DeviceActivator(appContext, mHandler)

    /**
     * Stays EZ until startConfig runs; onConfigFinished and dispatchFailure both branch on it.
     */
    private var configMode: ConfigMode = ConfigMode.EZ

    /**
     * 开始计时
     */
    private var startTime: Long = 0

    /**
     * 第一步完成
     */
    private var stepOneNotified = false

    /**
     * 第三步开始
     */
    private var stepThreeNotified = false

    /**
     * 配网结束
     */
    private var progressEnded = false

    /**
     * 需要用户进一步操作
     */
    private var helpShown = false

    /**
     * 已销毁
     */
    private var destroyed = false

    /**
     * Filled from the Result.obj of a code 3 message. It stays null when obj is not a List, and
     * the unchecked cast does not check element types.
     */
    private var meshDevices: List<MeshUiBean>? = null

    override fun getMeshDevices(): List<MeshUiBean>? {
        return meshDevices
    }

    override fun getConfigMode(): ConfigMode {
        return configMode
    }

    fun getView(): ConfigProgressContract.View {
        return view
    }

    /**
     * Codes 1 and 2 only advance the step UI; 3 ends with success and 4 with failure. Repeats are
     * absorbed by the one-shot flags in the called methods.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> notifyStepOneDone()

            2 -> notifyStepThreeStart()

            /**
             * 在 mesh 场景下是 mesh 配网成功
             */
            3 -> {
                onConfigFinished()
                // onConfigFinished has already called view.onConfigSuccess by this point, so
                // getMeshDevices called inside that callback still returns the earlier value.
                @Suppress("UNCHECKED_CAST")
                meshDevices = (msg.obj as? Result)?.obj as? List<MeshUiBean>
            }

            4 -> {
                // A missing Result or a non-String errorCode arrives as null, which the AP and BLE
                // Wi-Fi handlers show as TIMEOUT.
                handleError((msg.obj as? Result)?.errorCode as? String)
            }

            else -> {
                // ignore
            }
        }

        // Every code, ignored ones included, is reported as handled.
        return true
    }

    /**
     * 开始配网
     */
    override fun startConfig(ssid: String?, password: String?, token: String?, uuid: String?, mac: String?, bleInfo: String?, hgwBean: HgwBean?, mode: ConfigMode) {
        // Set before the switch, so an unsupported mode still becomes the current mode even though
        // the call then throws.
        configMode = mode
        when (mode) {
            ConfigMode.EZ -> {
                // The 120 passed to these activators is the same 120 that startProgressTimer
                // divides by. BLE_WIFI, BLE and MESH_GW pass no such value.
                configSender.startEzActivator(ssid, password, token, 120L)
            }

            ConfigMode.AP -> {
                configSender.startApActivator(ssid, password, token, 120L)
            }

            ConfigMode.QC ->
                configSender.startCameraActivator(ssid, password, token, 120L)

            ConfigMode.BLE_WIFI -> {
                configSender.startBleConfigWithToken(ssid, password, token, uuid)
            }

            ConfigMode.BLE -> {
                configSender.startBleConfig(ActivatorUtils.getCurrentFamilyId(), uuid)
            }

            ConfigMode.QRCODE -> {
                configSender.startQrCodeActivator(uuid, 120L)
            }

            ConfigMode.ZIGSUB, ConfigMode.SUB433 -> {
                configSender.startSubDeviceActivator(mac, 120L)
            }

            ConfigMode.WN ->
                configSender.startGatewayActivator(token, hgwBean, 120L)

            ConfigMode.MESH_GW -> {
                // bleInfo must be a JSON array of SearchDeviceBean objects; fastjson parses it
                // into the list the mesh activator scans.
                val infoList = JSONObject.parseArray(bleInfo, SearchDeviceBean::class.java)
                configSender.startBlueMeshActivator(ssid, password, infoList)
            }
            else -> throw IllegalArgumentException("wrong config mode")
        }

        // Reached only for supported modes, because the else branch throws before any timer is
        // scheduled.
        startProgressTimer()
    }

    override fun cancelConfig() {
        configSender.stopActivators()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        // Cancels the periodic progress task, so no view update is scheduled after destruction.
        scheduler.shutdown()
        configSender.onDestroy()
    }

    /**
     * 第一步完成
     */
    private fun notifyStepOneDone() {
        // Later code 1 messages are dropped, so the view sees onStepOneDone once.
        if (stepOneNotified) return
        stepOneNotified = true
        view.onStepOneDone()
    }

    /**
     * 第三步开始
     */
    private fun notifyStepThreeStart() {
        if (stepThreeNotified) return
        stepThreeNotified = true
        view.onStepThreeStart()
    }

    /**
     * 配网完成
     */
    private fun onConfigFinished() {
        // Only the first success shows the success UI. For the Wi-Fi carrying modes it also stores
        // the current password, encrypted, under "TY_WIFI_PASSWD" plus the current SSID.
        if (!progressEnded) {
            progressEnded = true
            view.onConfigSuccess()
            if (configMode == ConfigMode.AP || configMode == ConfigMode.EZ || configMode == ConfigMode.QC || configMode == ConfigMode.BLE_WIFI || configMode == ConfigMode.MESH_GW) {
                CommonUtils.saveEncrypted(ActivatorUtils.getCurrentPass(), "YOUR_WIFI_SECRET", "TY_WIFI_PASSWD" + ActivatorUtils.getCurrentSsid())
            }
        } else {
            // A repeated success only sends the default navigation event.
            Navigator.sendDefaultEvent()
        }

        // Shutting down cancels the periodic progress task, so the bar stops wherever it stands
        // when success arrives.
        scheduler.shutdown()
    }

    /**
     * 配网失败
     */
    private fun handleError(errorCode: String?) {
        dispatchFailure(errorCode)
    }

    private fun startProgressTimer() {
        startTime = System.currentTimeMillis()
        // First tick at 0 ms, then every 300 ms on the scheduler thread; the view update is posted
        // to the UI thread.
        scheduler.scheduleAtFixedRate({
            val duration = System.currentTimeMillis() - startTime
            // Integer math, milliseconds divided by 1200. For example, 60000 ms gives 60000 / 10 =
            // 6000 and 6000 / 120 = 50, and 120000 ms gives 100.
            val progress = duration / 10 / 120L
            UiThreadUtils.runOnUiThread {
                // At 100 or more the bar is pinned to 100 and the scheduler shuts down, so it
                // never shows more than 100.
                if (progress >= 100) {
                    view.updateProgress(100)
                    scheduler.shutdown()
                } else {
                    view.updateProgress(progress)
                }
            }
        }, 0, 300, TimeUnit.MILLISECONDS)
    }

    /**
     * Routes by the mode stored in startConfig. Modes startConfig rejects also throw here.
     */
    private fun dispatchFailure(errorCode: String?) {

        when (configMode) {
            ConfigMode.EZ -> showEzError()

            ConfigMode.AP -> handleApFailure(errorCode)

            ConfigMode.QC -> showQuickConnectError()

            ConfigMode.BLE_WIFI -> handleBleWifiFailure(errorCode)

            ConfigMode.BLE -> showBleError()

            ConfigMode.QRCODE -> showQrCodeError()

            ConfigMode.ZIGSUB, ConfigMode.SUB433 -> showSubDeviceError()

            ConfigMode.WN -> showWnError()

            ConfigMode.MESH_GW -> showMeshError()

            else -> throw IllegalArgumentException("wrong config mode")
        }
    }

    private fun showMeshError() {
        view.showConfigFailedDialog()
    }

    private fun showQuickConnectError() {
        view.showFailureIcon()
    }

    private fun showQrCodeError() {
        view.onQrConfigError()
    }

    private fun showBleError() {
        view.showBluetoothFailedDialog()
    }

    private fun showSubDeviceError() {
        view.showConfigFailureTips()
    }

    private fun showWnError() {
        view.showConfigFailureTips()
    }

    private fun showEzError() {
        // The help flow and the failure counter run once per presenter. The activity finish below
        // runs on every EZ failure.
        if (!helpShown) {
            helpShown = true
            // Without category info the method returns here, which also skips the finishActivity
            // call while helpShown stays true.
            val configData = ActivatorUtils.getCategoryInfo() ?: return
            // Persistent count of EZ failures. For example, a stored 2 is saved as 3 and the view
            // receives "3".
            var failures = SharedPrefsHelper.getInt("EZ_CONFIG_FAILURE_KEY")
            SharedPrefsHelper.putInt("EZ_CONFIG_FAILURE_KEY", failures + 1)
            val apHelpUrl = if (configData.getDisplay() != null) configData.getDisplay().getApHelpUrl() else ""
            // A missing display object gives an empty help URL rather than null.
            val ezHelpUrl = if (configData.getDisplay() != null) configData.getDisplay().getEzHelpUrl() else ""
            view.onEzConfigFailed(ezHelpUrl, "${failures + 1}")
        }
        CommonUtils.finishActivity(appContext)
    }

    private fun handleApFailure(errorCode: String?) {
        if (!helpShown) {
            helpShown = true
            // A null or empty code falls to the last branch and is shown as TIMEOUT.
            when {
                // Code "1006" is handled apart from the numeric table and gets the AP help URL,
                // not a ConfigErrorCode.
                errorCode != null && "1006" == errorCode -> {
                    val configData = ActivatorUtils.getCategoryInfo() ?: return
                    val apHelpUrl = if (configData.getDisplay() != null) configData.getDisplay().getApHelpUrl() else ""
                    val ezHelpUrl = if (configData.getDisplay() != null) configData.getDisplay().getEzHelpUrl() else ""
                    view.onApConfigFailed(apHelpUrl, null)
                }

                errorCode != null && errorCode != "" -> {
                    // The code must be numeric; toInt throws NumberFormatException otherwise.
                    val errorCodeInt = errorCode.toInt()
                    val totalCount = ConfigErrorCode.values().size
                    val ret: ConfigErrorCode
                    // Checked first, so any code below 1 or above the number of ConfigErrorCode
                    // entries skips the router and password handling and goes straight to
                    // onConfigError.
                    if (totalCount < errorCodeInt || 1 > errorCodeInt) {
                        ret = findErrorByCode(errorCodeInt)
                        view.onConfigError(ret)
                    } else if (generalErrorCodes.contains(errorCodeInt)) {
                        ret = findErrorByCode(errorCodeInt)
                        view.onConfigError(ret)
                    } else if (routerErrorCodes.contains(errorCodeInt)) {
                        view.onRouterNotFound(findErrorByCode(errorCodeInt))
                    } else if (passwordErrorCodes.contains(errorCodeInt)) {
                        // A wrong Wi-Fi password sends the user elsewhere instead of showing an
                        // error. In config-all-DMS mode a "close_all" event is sent and
                        // ConfigAllDMSActivity opens; otherwise the Wi-Fi chooser opens with the
                        // PASSWORD_ERROR reason.
                        if (ActivatorUtils.isConfigAllDms()) {
                            Navigator.sendEvent("close_all")
                            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a
                            // context that is not an Activity.
                            if (appContext is Activity) {
                                appContext.startActivity(Intent(appContext, ConfigAllDMSActivity::class.java))
                            } else {
                                appContext.startActivity(Intent(appContext, ConfigAllDMSActivity::class.java).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                })
                            }
                        } else {
                            WorkWifiChooseActivity.startWithReason(appContext, WorkWifiChooseActivity.ChooseReason.PASSWORD_ERROR)
                        }
                    } else {
                        view.onConfigError(findErrorByCode(errorCodeInt))
                    }
                }

                else -> view.onConfigError(ConfigErrorCode.TIMEOUT)
            }
        }
        // Runs on every AP failure unless the 1006 branch returned early for lack of category
        // info.
        CommonUtils.finishActivity(appContext)
    }

    /**
     * Same grouping as handleApFailure but without the "1006" case or the range check, so every
     * numeric code is first matched against the three sets.
     */
    private fun handleBleWifiFailure(errorCode: String?) {
        if (!helpShown) {
            helpShown = true
            when {
                errorCode != null && errorCode != "" -> {
                    val errorCodeInt = errorCode.toInt()
                    when {
                        generalErrorCodes.contains(errorCodeInt) -> {
                            val ret = findErrorByCode(errorCodeInt)
                            view.onConfigError(ret)
                        }

                        routerErrorCodes.contains(errorCodeInt) -> {
                            val ret = findErrorByCode(errorCodeInt)
                            view.onRouterNotFound(ret)
                        }

                        passwordErrorCodes.contains(errorCodeInt) ->
                            if (ActivatorUtils.isConfigAllDms()) {
                                Navigator.sendEvent("close_all")
                                if (appContext is Activity) {
                                    appContext.startActivity(Intent(appContext, ConfigAllDMSActivity::class.java))
                                } else {
                                    appContext.startActivity(Intent(appContext, ConfigAllDMSActivity::class.java).apply {
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    })
                                }
                            } else {
                                WorkWifiChooseActivity.startWithReason(appContext, WorkWifiChooseActivity.ChooseReason.PASSWORD_ERROR)
                            }

                        else -> {
                            val ret = findErrorByCode(errorCodeInt)
                            view.onConfigError(ret)
                        }
                    }
                }
                else -> view.onConfigError(ConfigErrorCode.TIMEOUT)
            }
        }
        CommonUtils.finishActivity(appContext)
    }

    /**
     * Linear search in declaration order. With duplicate codes the first entry wins, and any code
     * with no match maps to OTHER.
     */
    private fun findErrorByCode(errorCode: Int): ConfigErrorCode {
        ConfigErrorCode.values().forEach {
            if (it.errorCode == errorCode)
                return it
        }
        return ConfigErrorCode.OTHER
    }

}
