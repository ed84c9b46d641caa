/*
 * Builds the multi-device search page in code and is both its view and its host. The presenter
 * gets this activity as its context, view and host, so it reads and fills the shared found-device
 * map and the success, error and zigbee lists held here. The session gets a main-thread handler
 * whose messages go to presenter.handleMessage. Activity results go to presenter.onActivityResult,
 * and so does the gateway picked in the dialog. Add calls presenter.onBindClick, and showResult
 * hands successes and errors to BindDeviceManager before opening the success page.
 */
package com.tuya.smart.deviceconfig.searchv2

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.android.ble.api.ScanDeviceBean
import com.tuya.smart.android.config.bean.ConfigErrorRespBean
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.discover.activity.DeviceBaseBindSuccessActivity
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.bean.DeviceBean
import unnamed.ActivatorUtils
import unnamed.BindDeviceManager
import unnamed.ConfigSession
import unnamed.HostActivity
import unnamed.SearchConfigPresenter
import unnamed.ToastHelper

/**
 * The multi-device search page (the "bleScan" route): searches over Wi-Fi with the saved password,
 * over Bluetooth and through the home's only gateway (or the one chosen from its list), lists what
 * it finds, and "add" pairs the next found device that is not in the home yet; results go to the success page.
 */
class SearchConfigActivity : HostActivity(), Contract.View, Contract.HostPresenter {
    /**
     * presenter is read only when a message arrives, so the handler can be created here before
     * onCreate assigns it.
     */
    private val handler = Handler(Looper.getMainLooper()) { presenter.handleMessage(it) }
    /**
     * Property initializers run in order, so the handler must be declared above the session that
     * takes it.
     */
    private val session = ConfigSession(this, handler)
    /**
     * LinkedHashMap keeps insertion order, and startBind takes the first matching bean in that
     * order.
     */
    private val configBeans = LinkedHashMap<String, DeviceScanConfigBean>()
    private val successDevices = ArrayList<DeviceBean>()
    private val errorBeans = ArrayList<ConfigErrorRespBean>()
    private val zigbeeSubDevIds = ArrayList<String>()
    private lateinit var presenter: SearchConfigPresenter
    private lateinit var wifi: TextView
    private lateinit var gateway: TextView
    private lateinit var found: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        wifi = TextView(this).apply {
            id = R.id.search_config_wifi
            setText(R.string.search_config_wifi)
        }
        wifi.setOnClickListener {
            // The chosen Wi-Fi comes back with request code 4100 through onActivityResult, which
            // forwards it to the presenter.
            startActivityForResult(Intent(this, WorkWifiChooseActivity::class.java).putExtra("type", WorkWifiChooseActivity.PageType.AUTO_SCAN), 4100)
        }
        gateway = TextView(this).apply {
            id = R.id.search_config_gateway
            setText(R.string.search_config_gateway)
        }
        gateway.setOnClickListener {
            // The gateway list is read on each tap. which indexes the same list used for the
            // labels, so name and id stay paired.
            val gateways = session.getGateways()
            // A pick reaches the presenter as request 4106 with RESULT_OK and the gateway's id and
            // name as extras, so it is handled in onActivityResult.
            AlertDialog.Builder(this).setItems(gateways.map { it.name }.toTypedArray()) { _, which ->
                presenter.onActivityResult(4106, RESULT_OK, Intent().putExtra("selectedGatewayId", gateways[which].devId)
                    .putExtra("selectedGatewayName", gateways[which].name))
            }.show()
        }
        found = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        page.addView(wifi)
        page.addView(gateway)
        page.addView(found)
        page.addView(Button(this).apply {
            id = R.id.tvConfirm
            setText(R.string.search_config_add)
            setOnClickListener { presenter.onBindClick() }
        })
        setContentView(page)
        // Created only after wifi, gateway and found are assigned, because the View methods it can
        // call write to these lateinit views.
        presenter = SearchConfigPresenter(this, this, this)
        presenter.loadWifiPassword()
        presenter.onConnectStart()
        presenter.bindSingleDevice()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The presenter is stopped first, then the session's Wi-Fi pairing and sub-device search,
        // all before the activity is torn down.
        presenter.onConnectStop()
        session.stopWifiConfig()
        session.stopSubDeviceSearch()
        super.onDestroy()
    }

    override fun hideGatewaySelect() {
        gateway.visibility = android.view.View.GONE
    }

    override fun showGatewayName(name: String) {
        gateway.text = name
    }

    override fun showConfigFailed(type: Int) {
        ToastHelper.showToastById(this, R.string.search_config_failed)
    }

    override fun setWifiConfigured(configured: Boolean) {
        wifi.setText(if (configured) R.string.search_config_wifi_set else R.string.search_config_wifi)
    }

    override fun getConfigSession() = session

    override fun getConfigBeanMap(): MutableMap<String, DeviceScanConfigBean> = configBeans

    override fun getSuccessDevices(): MutableList<DeviceBean> = successDevices

    override fun getErrorBeans(): MutableList<ConfigErrorRespBean> = errorBeans

    override fun getZigbeeSubDevIds(): MutableList<String> = zigbeeSubDevIds

    /**
     * Only adds a row showing the device's name, or its uuid when the name is null; the bean is
     * not put into configBeans here.
     */
    override fun addConfigBean(bean: DeviceScanConfigBean) {
        found.addView(TextView(this).apply { text = bean.deviceBean.name ?: bean.uuid })
    }

    override fun startBind(gatewayId: String) {
        // The current home's devices are fetched fresh on each call.
        val home = TuyaHomeSdk.getDataInstance().getHomeDeviceList(ActivatorUtils.getCurrentFamilyId())
        // Picks the first bean still in STATUS_FOUND whose uuid matches no device in the home, and
        // does nothing when there is none. Example: if A is bound, B is found but already in the
        // home and C is found and new, C is paired.
        val bean = configBeans.values.firstOrNull { b -> b.configStatus == ConfigSession.STATUS_FOUND && home.none { it.uuid == b.uuid } } ?: return
        // Only a ScanDeviceBean with configType "config_type_wifi" goes to the
        // Bluetooth-plus-Wi-Fi flow. Anything else, including data of another class, goes to the
        // free-scan bind.
        if ((bean.data as? ScanDeviceBean)?.configType == "config_type_wifi") {
            presenter.openSearchBleWifi(bean)
        } else {
            presenter.openFreeScanBind(bean)
        }
    }

    override fun showResult(type: Int) {
        val manager = BindDeviceManager.getInstance()
        // Released before recording, so the manager holds only this page's successes and errors.
        manager.release()
        successDevices.forEach { manager.recordDevice(it) }
        manager.recordErrors(errorBeans)
        // The result page receives the presenter's type as the "configType" extra.
        startActivity(Intent(this, DeviceBaseBindSuccessActivity::class.java).putExtra("configType", type))
    }
}
