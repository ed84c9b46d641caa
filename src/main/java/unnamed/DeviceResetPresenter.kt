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

    private val resetHelper: TokenPresenterModel = TokenPresenterModel(context)

    override fun startConfigPage(type: Int, isFast: Boolean) {
        val isWiFiReady = ConfigConstant.isWifiReady()

        if (isWiFiReady || ConfigConstant.isSetWifiMode()) {
            val currentSsid = ConfigConstant.getCurrentSsid()
            val currentPassword = ConfigConstant.getCurrentPass()

            if (currentSsid.isNotEmpty()) {
                DeviceManagementTracker.start(context)
                resetHelper.fetchToken({ token ->
                    DeviceManagementTracker.stop()
                    if (isFast) {
                        DeviceConfigManager.getInstance().startFastConfig((context as Activity), currentSsid, currentPassword, token)
                    } else {
                        jumpToConfigPageWithSsid(currentSsid, currentPassword, token, ConfigModeEnum.getFromType(type))
                    }
                }, {
                    DeviceManagementTracker.stop()
                    ToastHelper.showToast(context, it)
                })
            }
        } else {
            jumpToConfigPageWithoutSsid(ConfigModeEnum.getFromType(type))
        }

    }

    private fun jumpToConfigPageWithSsid(ssid: String, password: String, token: String, configMode: ConfigModeEnum) {
        L.d("jumpToConfigPageWithSsid", "current config mode = " + configMode.type)
        when (configMode) {
            ConfigModeEnum.AP -> {
                WifiHotspotTipActivity.start((context as Activity), token, ssid, password)
            }
            ConfigModeEnum.EZ -> {
                DeviceConfigAndResultActivity.start((context as Activity), ssid, password, token, mode = configMode)
            }
            else -> {
                //TODO 其他逻辑暂时不做兼容处理
                return
            }
        }

        CommonUtils.finishActivity(context)
    }

    private fun jumpToConfigPageWithoutSsid(configMode: ConfigModeEnum) {
        L.d("jumpToConfigPageWithoutSsid", "current config mode = " + configMode.type)
        when (configMode) {
            ConfigModeEnum.EZ,ConfigModeEnum.AP,ConfigModeEnum.QC -> {
                WorkWifiChooseActivity.start(context, mode = configMode)
            }
            ConfigModeEnum.GPRS -> {
                DeviceMobileScanConfigActivity.start((context as Activity), ConfigModeEnum.GPRS.type)
            }
            ConfigModeEnum.BT -> {
                UrlRouter.execute(UrlRouter.makeBuilder(context, "bleScan"))
            }
            ConfigModeEnum.WN -> {
                ScanGatewayActivity.start(context as Activity)
            }
            ConfigModeEnum.ZIGSUB, ConfigModeEnum.SUB433 -> {
                DeviceConfigAndResultActivity.start((context as Activity),
                    gwId = ConfigConstant.getCurrentGwId(), mode = configMode)

            }
            else -> {
                return
            }
        }

        CommonUtils.finishActivity(context)
    }


}
