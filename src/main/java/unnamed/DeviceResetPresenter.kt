/*
 * Picks the next pairing screen for a device type. With Wi-Fi ready or set-Wi-Fi mode on, and a
 * non-empty current SSID, it fetches a token and opens the SSID-based page, or the fast BLE flow
 * when isFast is set. Otherwise it opens a page that does not need the SSID. Both routing methods
 * finish the current page only after they launch a screen; unhandled modes return and leave the
 * page open.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.tuya.sdk.tuyamesh.utils.L
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity
import com.tuya.smart.deviceconfig.base.activity.WifiHotspotTipActivity
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity
import com.tuya.smart.deviceconfig.base.contract.ResetDeviceContract
import com.tuya.smart.deviceconfig.tmobile.activity.DeviceMobileScanConfigActivity
import com.tuya.smart.deviceconfig.wired.activity.ScanGatewayActivity

class DeviceResetPresenter(ctx: Context, private val view: ResetDeviceContract.View) : BasePresenter(), ResetDeviceContract.Presenter {

    val context = ctx

    /**
     * Gives startConfigPage its pairing token through success and failure callbacks.
     */
    private val tokenModel: TokenPresenterModel = TokenPresenterModel(context)

    /**
     * type goes through ConfigMode.getFromType. With Wi-Fi ready but an empty SSID, nothing
     * happens: no token request and no navigation.
     */
    override fun startConfigPage(type: Int, isFast: Boolean) {
        val isWiFiReady = ActivatorUtils.isWifiReady()

        if (isWiFiReady || ActivatorUtils.isSetWifiMode()) {
            val currentSsid = ActivatorUtils.getCurrentSsid()
            val currentPassword = ActivatorUtils.getCurrentPass()

            if (currentSsid.isNotEmpty()) {
                DeviceManagementTracker.start(context)
                // The tracker runs only while the token request is pending and is stopped on both
                // success and failure. A failure shows its message as a toast and stays on this
                // page.
                tokenModel.fetchToken({ token ->
                    DeviceManagementTracker.stop()
                    if (isFast) {
                        // The fast path and the AP and EZ pages cast context to Activity, so this
                        // presenter must be built with an Activity.
                        DeviceConfigManager.getInstance().startBleConfig((context as Activity), currentSsid, currentPassword, token)
                    } else {
                        jumpToConfigPageWithSsid(currentSsid, currentPassword, token, ConfigMode.getFromType(type))
                    }
                }, {
                    DeviceManagementTracker.stop()
                    ToastHelper.showToast(context, it)
                })
            }
        } else {
            jumpToConfigPageWithoutSsid(ConfigMode.getFromType(type))
        }

    }

    private fun jumpToConfigPageWithSsid(ssid: String, password: String, token: String, configMode: ConfigMode) {
        L.d("jumpToConfigPageWithSsid", "current config mode = " + configMode.type)
        // Only AP and EZ are handled here. Every other mode returns before finishActivity, so the
        // user stays on the current page.
        when (configMode) {
            ConfigMode.AP -> {
                WifiHotspotTipActivity.start((context as Activity), token, ssid, password)
            }
            ConfigMode.EZ -> {
                DeviceConfigAndResultActivity.start((context as Activity), ssid, password, token, mode = configMode)
            }
            else -> {
                //TODO 其他逻辑暂时不做兼容处理
                return
            }
        }

        CommonUtils.finishActivity(context)
    }

    private fun jumpToConfigPageWithoutSsid(configMode: ConfigMode) {
        L.d("jumpToConfigPageWithoutSsid", "current config mode = " + configMode.type)
        when (configMode) {
            // The Wi-Fi modes open the Wi-Fi chooser with the mode so the SSID can be picked
            // there. Gateway sub-device modes pass the current gateway id instead.
            ConfigMode.EZ,ConfigMode.AP,ConfigMode.QC -> {
                WorkWifiChooseActivity.start(context, mode = configMode)
            }
            ConfigMode.GPRS -> {
                DeviceMobileScanConfigActivity.start((context as Activity), ConfigMode.GPRS.type)
            }
            ConfigMode.BT -> {
                UrlRouter.execute(UrlRouter.makeBuilder(context, "bleScan"))
            }
            ConfigMode.WN -> {
                ScanGatewayActivity.start(context as Activity)
            }
            ConfigMode.ZIGSUB, ConfigMode.SUB433 -> {
                DeviceConfigAndResultActivity.start((context as Activity),
                    gwId = ActivatorUtils.getCurrentGwId(), mode = configMode)

            }
            else -> {
                // Modes with no branch open nothing, and the current page is not finished.
                return
            }
        }

        CommonUtils.finishActivity(context)
    }


}
