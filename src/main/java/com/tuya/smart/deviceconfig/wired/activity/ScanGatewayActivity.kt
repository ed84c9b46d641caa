/*
 * Builds its page in code, a status line over a vertical list, and starts the gateway search in
 * onCreate. A successful search sets the status text and adds one row per gateway, labelled with
 * its gwId. An error puts the error message in the status line instead. Tapping a row fetches a
 * token through tokenModel; once the token arrives, the row opens DeviceConfigAndResultActivity
 * with the token, mode and gateway as extras and closes this page. tokenModel lives from onCreate
 * to onDestroy.
 */
package com.tuya.smart.deviceconfig.wired.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import unnamed.ConfigMode
import unnamed.HostActivity
import unnamed.ToastHelper
import unnamed.TokenPresenterModel

/**
 * Searching the network for a wired gateway to pair: the gateways found are listed, and the one
 * tapped is paired on the progress page (mode WN) with a token from the cloud.
 */
class ScanGatewayActivity : HostActivity() {
    /**
     * Created in onCreate before the search starts, so every row's tap finds it ready.
     */
    private lateinit var tokenModel: TokenPresenterModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tokenModel = TokenPresenterModel(this)
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        val status = TextView(this).apply {
            id = R.id.tvTitle
            setText(R.string.config_gateway_searching)
        }
        page.addView(status)
        setContentView(page)
        TuyaHomeSdk.getActivatorInstance().searchGateways(object : ITuyaResultCallback<List<HgwBean>> {
            override fun onSuccess(result: List<HgwBean>) {
                // An empty result shows the none message and adds no rows; two gateways show the
                // found message and add two rows.
                status.setText(if (result.isEmpty()) R.string.config_gateway_none else R.string.config_gateway_found)
                result.forEach { gateway ->
                    page.addView(TextView(this@ScanGatewayActivity).apply {
                        text = gateway.gwId
                        setOnClickListener { pair(gateway) }
                    })
                }
            }

            override fun onError(errorCode: String, errorMessage: String) {
                status.text = errorMessage
            }
        })
    }

    private fun pair(gateway: HgwBean) {
        // On failure the toast shows the error and the page stays open, so another row can be
        // tapped.
        tokenModel.fetchToken({ token ->
            startActivity(Intent(this, DeviceConfigAndResultActivity::class.java).putExtra("config_token", token)
                .putExtra("config_mode", ConfigMode.WN).putExtra("config_gwinfo", gateway))
            // Closed after starting DeviceConfigAndResultActivity, so Back from there does not
            // return to this list.
            finish()
        }, { ToastHelper.showToast(this, it) })
    }

    override fun onDestroy() {
        tokenModel.onDestroy()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ScanGatewayActivity::class.java))
        }
    }
}
