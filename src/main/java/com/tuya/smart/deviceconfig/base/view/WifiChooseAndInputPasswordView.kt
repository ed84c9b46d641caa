package com.tuya.smart.deviceconfig.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import com.tuya.smart.deviceconfig.R

/**
 * The Wi-Fi name and password fields. The name starts as the phone's network; one the user types
 * instead is a manual input.
 */
class WifiChooseAndInputPasswordView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val ssidEdit: EditText
    private val passwordEdit: EditText
    private var shownSsid = ""

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.config_wifi_choose_input, this, true)
        ssidEdit = findViewById(R.id.etWifiName)!!
        passwordEdit = findViewById(R.id.etWifiPassword)!!
    }

    val ssid: String
        get() = ssidEdit.text.toString().trim()

    var password: String
        get() = passwordEdit.text.toString()
        set(value) = passwordEdit.setText(value)

    fun setSsid(ssid: String) {
        shownSsid = ssid
        ssidEdit.setText(ssid)
    }

    fun isManualInput(): Boolean = ssid != shownSsid

    fun showPasswordError() {
        passwordEdit.error = context.getString(R.string.config_wifi_password_error)
    }
}
