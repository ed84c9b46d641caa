/*
 * Inflates its layout into itself and finds its four child views once in init; every other member
 * forwards to them. setSsid records the name it shows in shownSsid, so isManualInput can tell a
 * typed name from it by comparing against the trimmed field text. The listener setters take plain
 * lambdas: clicks pass straight through, and text edits fire after each change through
 * afterChange. The password field can be hidden, shown again or given an error text.
 */
package com.tuya.smart.deviceconfig.base.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.deviceconfig.R

/**
 * The Wi-Fi name and password fields, a link to choose another network and a tip asking for the
 * location permission. The name starts as the phone's network; one the user types instead is a
 * manual input.
 */
class WifiChooseAndInputPasswordView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val ssidEdit: EditText
    private val passwordEdit: EditText
    private val changeWifi: TextView
    private val permissionTip: TextView
    /**
     * The last name passed to setSsid; it starts empty, so an untouched empty field does not count
     * as manual.
     */
    private var shownSsid = ""

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.config_wifi_choose_input, this, true)
        // The !! makes a layout lacking any of these ids fail here at construction rather than on
        // first use.
        ssidEdit = findViewById(R.id.etWifiName)!!
        passwordEdit = findViewById(R.id.etWifiPassword)!!
        changeWifi = findViewById(R.id.tvChangeWifi)!!
        permissionTip = findViewById(R.id.tvPermissionTip)!!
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

    /**
     * After setSsid("Home"), typing " Home " still gives false because of the trim, while "Home2"
     * gives true.
     */
    fun isManualInput(): Boolean = ssid != shownSsid

    fun showPasswordError() {
        passwordEdit.error = context.getString(R.string.config_wifi_password_error)
    }

    fun setOnChangeWifiListener(listener: () -> Unit) = changeWifi.setOnClickListener { listener() }

    /**
     * Each call adds one more watcher, and watchers added before stay active.
     */
    fun setOnPasswordChangeListener(listener: () -> Unit) = passwordEdit.addTextChangedListener(afterChange(listener))

    fun setOnSsidChangeListener(listener: () -> Unit) = ssidEdit.addTextChangedListener(afterChange(listener))

    fun setOnClickPermissionListener(listener: () -> Unit) = permissionTip.setOnClickListener { listener() }

    fun setPermissionTipVisible(visible: Boolean) {
        permissionTip.visibility = if (visible) VISIBLE else GONE
    }

    /** With Wi-Fi switched off the name field says so. */
    fun setNoWifiState(noWifi: Boolean) {
        ssidEdit.setHint(if (noWifi) R.string.ty_ez_current_no_wifi else R.string.config_wifi_name_hint)
    }

    /**
     * Only shows the password field; the name itself is set through setSsid.
     */
    fun showWifiInfo() = showPasswordInput()

    /**
     * Also sets shownSsid to empty, so any name typed afterwards counts as manual.
     */
    fun showEmptyWifi() = setSsid("")

    fun hidePasswordInput() {
        passwordEdit.visibility = GONE
    }

    fun showPasswordInput() {
        passwordEdit.visibility = VISIBLE
    }

    private fun afterChange(listener: () -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Fires after every edit, including those made by setSsid or the password setter through
        // setText.
        override fun afterTextChanged(s: Editable?) = listener()
    }
}
