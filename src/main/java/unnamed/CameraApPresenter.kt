/*
 * Links an AP settings view to CameraAPModel. The model is built with this presenter's handler, so
 * its 2104 and 2105 messages arrive in handleMessage, where they are turned into view calls. The
 * connect, SSID and save methods decide what to do from the model's cached APBean. That means
 * requestAp normally has to complete first, or these methods find no bean and do nothing.
 */
package unnamed

import android.content.Context
import android.os.Message
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.ap.bean.APBean
import com.tuya.smart.ipc.ap.model.ICameraAPModel
import com.tuya.smart.ipc.ap.view.ICameraAPView

/**
 * The context is kept so connectAp can show toasts.
 */
class CameraAPPresenter(private var context: Context, devId: String, private var view: ICameraAPView) : BasePresenter(context) {
    private var model: ICameraAPModel? = null
    init {
        // mHandler comes from BasePresenter, which is how model replies get back to handleMessage.
        model = CameraAPModel(context,devId,mHandler)
    }

    override fun handleMessage(msg: Message?): Boolean {
        when{
            msg?.what == 2104 ->{
                view.hideLoading()
                // arg1 0 means the model parsed a bean. The view state is read from the cached
                // bean, not from msg.obj.
                if (msg!!.arg1 == 0) {
                    val apBean = if (model != null) model!!.apBean else null
                    // An is_ap value other than 0 or 1, or a null bean, only hides loading.
                    if (apBean != null && apBean.is_ap == 1) {
                        view.showApModeOn()
                    } else if (apBean != null && apBean.is_ap == 0) {
                        view.showApModeOff(apBean.apssid)
                        // The supported hint is shown only in the off state.
                        if (model != null && model!!.isApSupported()!!) {
                            view.showApSupported()
                        }
                    }
                } else {
                    view.showApInfoError()
                }
            }
            msg?.what == 2105 -> {
                view.hideLoading()
                // The raw JSON in obj is parsed again. Exceptions are swallowed, and a null obj
                // (sent after a model parse failure) leaves only hideLoading.
                try {
                    if (msg!!.obj != null) {
                        val bean: APBean? = JSONObject.parseObject(
                            msg.obj.toString(),
                            APBean::class.java
                        )
                        if (bean != null && bean.ap_enable == 1) {
                            if (bean.errcode == 0) {
                                view.onApOpenSuccess()
                            } else {
                                view.onApOpenFailure()
                            }
                        } else if (bean != null && bean.ap_enable == 0) {
                            if (bean.errcode == 0) {
                                view.onApCloseSuccess()
                            } else {
                                view.onApCloseFailure()
                            }
                        }
                    }

                } catch (e:Exception){

                }
            }
        }
        // Every message, handled or not, is still passed to the base presenter.
        return super.handleMessage(msg)
    }

    // 请求ap
    fun requestAp() {
        // Loading is shown here and hidden when a 2104 reply arrives.
        view.showLoading()
        if (model != null) model!!.startAp()
    }

    fun saveApConfig(enable: Int, ssid: String, pwd: String) {
        // The result of saving arrives later as a 2105 message.
        val bean = APBean()
        bean.ap_enable = enable
        bean.apssid = ssid
        bean.appwd = pwd
        if (model != null) model!!.sendApConfig(bean)
    }

    // 检测SSID是否匹配
    fun isSsidMatch(ssid: String?): Boolean {
        val data = if (model != null) model!!.apBean else null
        // With no model or cached bean, null is passed as the second argument.
        return compareStrings(ssid, data?.apssid)
    }

    // 获取SSID
    fun getApSsid(): String? {
        // Returns null when either the model or its cached bean is missing.
        if (model != null) {
            val apBean = model!!.apBean
            if (apBean != null) {
                return apBean.apssid
            }
        }
        return null
    }

    // 连接AP,ssid和密码
    fun connectAp(ssid: String, pwd: String) {
        // Does nothing unless the cached bean has is_ap 0 or 1.
        val apBean = if (model != null) model!!.apBean else null
        if (apBean != null && apBean.is_ap == 0) {
            // A bean that a successful close left at ap_status 3 goes to the failure handler,
            // provided the cached ap_enable is still 0.
            if (apBean.ap_enable == 0 && apBean.ap_status == 3) {
                ApFailureHandler.handleFailure()
            } else {
                // Loading is shown before validation, so each rejected input hides it again.
                view.showLoading()
                if (TextUtils.isEmpty(ssid)) {
                    view.hideLoading()
                    ToastHelper.showToast(context, "ssid不能为空")
                } else if (
                    TextUtils.isEmpty(pwd) ||
                    pwd.length < 8 ||
                    pwd.length > 63
                ) {
                    // Example: a 5-character password is rejected with a toast. Lengths from 8
                    // through 63 pass.
                    view.hideLoading()
                    ToastHelper.showToast(
                        context,
                        "检查密码是否合法,密码需大于8位且小于64位"
                    )
                } else {
                    // On success, loading stays visible until the 2105 reply arrives.
                    saveApConfig(1, ssid, pwd)
                }
            }
        } else if (apBean != null && apBean.is_ap == 1) {
            // ap_status 2 is the value set after a successful open, so the user is taken to
            // settings instead of sending a request.
            if (apBean.ap_status == 2) {
                ApSettingsNavigator.navigate(AppContextHolder.getContext())
            } else {
                // Any other status sends a disable request with an empty SSID and password.
                saveApConfig(0, "", "")
            }
        }
    }
}
