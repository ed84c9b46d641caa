/*
 * Builds the page in code as a vertical layout with a title TextView above a TuyaWebView. It then
 * creates the presenter with this activity as its view and loads the URL. The presenter can reach
 * the web view through getWebView. onDestroy lets the presenter release its work before the
 * activity is torn down.
 */
package com.tuya.smart.deviceconfig.base.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.contract.IConfigDeviceWebViewView
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView
import unnamed.ConfigWebPresenter
import unnamed.HostActivity

/**
 * The "tuyaweb" route's page: its Title above its Uri in the web component; the web pairing
 * plugin answers the page while it is open.
 */
class ConfigDeviceWebViewActivity : HostActivity(), IConfigDeviceWebViewView {
    private lateinit var web: TuyaWebView
    private lateinit var presenter: ConfigWebPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned first, so getWebView never touches an unset lateinit, even if the presenter
        // asks for the web view while it is being built.
        web = TuyaWebView(this)
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        page.addView(TextView(this).apply {
            id = R.id.tvTitle
            text = intent.getStringExtra("Title")
        })
        page.addView(web)
        setContentView(page)
        presenter = ConfigWebPresenter(this, this)
        // A missing Uri extra loads an empty string rather than passing null to loadUrl.
        web.loadUrl(intent.getStringExtra("Uri") ?: "")
    }

    override fun getWebView(): TuyaWebView = web

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}
