/*
 * Runs a Bluetooth LE pairing for one device, identified by its UUID, and reports the outcome as a
 * ConfigProcessEventModel on the SDK event bus. startConfig records the start in BindAnalytics and
 * hands the base presenter's Wi-Fi credentials and token to ConfigSession, with this presenter as
 * the listener. The session then calls onSuccess or onFail, and both build their event through
 * postResult. The exit dialog and stopAndFinish stop the session for the same UUID before closing
 * the activity.
 */
package unnamed

import android.app.Activity
import android.support.v4.app.Fragment
import android.text.TextUtils
import com.tuya.smart.android.ble.api.ConfigErrorBean
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class BleBindPresenter(
    activity: Activity,
    fragment: Fragment,
    deviceView: IBindDeviceView,
    mDeviceUUID: String
) : BaseBindPresenter(
    fragment.activity, fragment, deviceView
), ITuyaBleConfigListener {
    private val deviceUuid: String
    private val configSession: ConfigSession

    init {
        deviceUuid = mDeviceUUID
        // The session gets the base class handler, the same one that runs the delayed result posts
        // below.
        configSession = ConfigSession(activity, mHandler)
    }

    override fun startConfig() {
        super.startConfig()
        BindAnalytics.recordStart(deviceUuid)
        configSession.startBleConfig(deviceUuid, mSsid, mPassword, mToken, this)
    }

    override fun onSuccess(bean: DeviceBean) {
        BindAnalytics.recordSuccess()
        BindAnalytics.recordEnd()
        // Analytics is closed at once, while the SUCCESS event goes out 2500 ms later on mHandler.
        mHandler.postDelayed(Runnable {
            postResult(
                bean.devId,
                deviceUuid,
                bean.name,
                ConfigProcessEventModel.ConfigStatus.SUCCESS,
                "",
                "",
                null
            )
        }, 2500)
    }

    override fun onFail(code: String, msg: String, data: Any?) {
        val errorBean = data as? ConfigErrorBean
        // An already-bound device is recorded as a success in analytics and takes its id and name
        // from the error bean. Its event still has status FAIL, keeps the original code and
        // message, carries the bean and is delayed 2500 ms like a success.
        if (null != errorBean && TextUtils.equals(
                errorBean.errorCode, "DEVICE_ALREADY_BIND"
            )
        ) {
            BindAnalytics.recordSuccess()
            BindAnalytics.recordEnd()
            mHandler.postDelayed(Runnable {
                postResult(
                    errorBean.devId,
                    deviceUuid,
                    errorBean.name,
                    ConfigProcessEventModel.ConfigStatus.FAIL,
                    code,
                    msg,
                    errorBean
                )
            }, 2500)
        } else {
            // Any other failure posts FAIL at once, with empty id and name and no analytics end
            // record. This includes data that is null or not a ConfigErrorBean.
            postResult(
                "",
                deviceUuid,
                "",
                ConfigProcessEventModel.ConfigStatus.FAIL,
                code,
                msg,
                null
            )
        }
    }

    override fun showExitDialog() {
        // The dialog only appears while mIsStopped is false; confirming sets it, so later calls
        // show nothing.
        if (!mIsStopped) {
            FamilyDialogUtils.showConfirmAndCancelDialog(
                activity, activity.getString(R.string.ty_simple_confirm_title),
                activity.getString(R.string.ty_add_stop),
                activity.getString(R.string.ty_confirm),
                activity.getString(R.string.cancel),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        mIsStopped = true
                        stopAndFinish()
                    }

                    override fun onCancelClick() {}
                })
        }
    }

    override fun stopAndFinish() {
        // Stops the session under the same UUID that startConfig used.
        configSession.stopBleConfig(deviceUuid)
        activity.finish()
    }

    override fun onCleanup() {}
    private fun postResult(
        devId: String, deviceUUID: String, name: String, status: ConfigProcessEventModel.ConfigStatus,
        code: String, msg: String, errorBean: ConfigErrorBean?
    ) {
        // The constructor takes code before status and name after it, which is not the order of
        // this method's parameters.
        val result = ConfigProcessEventModel(
            devId, deviceUUID, code, status, name, msg, errorBean
        )
        TuyaSdk.getEventBus().post(result)
    }
}
