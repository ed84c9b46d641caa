/*
 * Splits the multi-device search page into three roles. View is what presenters may change on
 * screen. HostPresenter is the page that owns the session, the found devices keyed by string and
 * the success, error and zigbee sub-device lists, and that starts binding or the result page.
 * BasePresenter hands subclasses the context, view and host, with overridable hooks for handler
 * messages and activity results.
 */
package com.tuya.smart.deviceconfig.searchv2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import com.tuya.smart.android.config.bean.ConfigErrorRespBean
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.sdk.bean.DeviceBean
import unnamed.ConfigSession

/**
 * The multi-device search page: its view, the host page that keeps the search's state, and the
 * base of the presenters working for it.
 */
interface Contract {
    interface View {
        fun hideGatewaySelect()
        fun showGatewayName(name: String)
        fun showConfigFailed(type: Int)
        fun setWifiConfigured(configured: Boolean)
    }

    interface HostPresenter {
        fun getConfigSession(): ConfigSession
        fun getConfigBeanMap(): MutableMap<String, DeviceScanConfigBean>
        fun getSuccessDevices(): MutableList<DeviceBean>
        fun getErrorBeans(): MutableList<ConfigErrorRespBean>
        fun getZigbeeSubDevIds(): MutableList<String>
        fun addConfigBean(bean: DeviceScanConfigBean)
        fun startBind(gatewayId: String)
        fun showResult(type: Int)
    }

    interface ConfigPresenter {
        fun onBindClick()
    }

    abstract class BasePresenter(private val context: Context, private val view: View, private val host: HostPresenter) {
        fun getContext() = context
        fun getView() = view
        fun getHost() = host
        /**
         * Returns false by default, meaning the message was not handled; subclasses override this
         * to claim messages.
         */
        open fun handleMessage(msg: Message): Boolean = false
        open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
        /**
         * Requires the context to be an Activity; the cast fails for any other context.
         */
        fun Context.launchActivityForResult(intent: Intent, requestCode: Int) = (this as Activity).startActivityForResult(intent, requestCode)
    }
}
