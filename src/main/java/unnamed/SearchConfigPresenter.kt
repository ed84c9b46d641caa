/*
 * Drives the configuration step of a device search screen. It reacts to ConfigSession messages,
 * opens per-device pairing screens and turns their returned results into host state and view
 * updates. Its map and lists are taken from the host presenter, and showResult is called on the
 * host after they are filled. Session messages go through handleMessage to registerBean, while
 * each open* method starts a screen with a request code that onActivityResult routes to one
 * handler. Wi-Fi credentials are loaded from encrypted storage or taken from a returned Wi-Fi
 * result, and saved again after a success message.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.config.bean.ConfigErrorRespBean
import com.tuya.smart.android.device.utils.WiFiUtil
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.searchv2.Contract
import com.tuya.smart.deviceconfig.searchv2.blewifi.SearchBleWifiConfigActivity
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.bean.DeviceBean

class SearchConfigPresenter(
    mContext: Context,
    mView: Contract.View,
    mHost: Contract.HostPresenter
) : Contract.BasePresenter(mContext, mView, mHost), Contract.ConfigPresenter {
    /**
     * Gateway lists, device searches and Wi-Fi config all run through this session object from the
     * host.
     */
    private val configSession: ConfigSession = mHost.getConfigSession()
    /**
     * Last credentials handed to the session; saveWifiPassword stores the password under a key
     * built from ssid.
     */
    private var ssid: String? = null
    private var wifiPassword: String? = null
    /**
     * Keys are a bean's uuid when an entry already exists under it, otherwise its device id; see
     * registerBean.
     */
    private val configBeansByUuid: MutableMap<String, DeviceScanConfigBean> = mHost.getConfigBeanMap()
    private val successDevices: MutableList<DeviceBean> = mHost.getSuccessDevices()
    private val errorResponses: MutableList<ConfigErrorRespBean> = mHost.getErrorBeans()
    private val zigbeeSubDevIds: MutableList<String> = mHost.getZigbeeSubDevIds()
    /**
     * Null until a gateway is auto-picked in bindSingleDevice or returned with request code 4106;
     * bindSingleDevice branches on it.
     */
    private var selectedGatewayId: String? = null

    init {
        // With at most one gateway there is nothing to choose from
        val gateways: List<DeviceBean> = configSession.getGateways()
        if (gateways.isEmpty() || gateways.size == 1) {
            mView.hideGatewaySelect()
        }
    }

    fun loadWifiPassword() {
        // Runs only when NetworkUtils reports a Wi-Fi connection that is not 5 GHz; otherwise
        // nothing is loaded and no Wi-Fi config starts.
        if (NetworkUtils.isWifiConnected(getContext())
            && !NetworkUtils.is5GHzWifi(getContext())
        ) {
            // Restore the password saved for the current Wi-Fi
            ssid = WiFiUtil.getCurrentSSID(getContext())
            // The key joins a fixed prefix with the SSID, the same key saveWifiPassword writes, so
            // each network has its own stored password.
            wifiPassword = CommonUtils.getDecryptedString("TY_WIFI_PASSWD" + ssid, "YOUR_WIFI_SECRET")
            // Nothing starts for an empty or absent password; handleWifiResult can start the
            // config later.
            if (!TextUtils.isEmpty(wifiPassword) && ssid != null && wifiPassword != null) {
                configSession.startWifiConfig(ssid!!, wifiPassword!!)
            }
        }
    }

    fun onConnectStart() {
        configSession.startSearch()
    }

    fun onConnectStop() {
        configSession.stopSearch()
    }

    fun bindSingleDevice() {
        // With no gateway chosen, a search starts automatically only when exactly one gateway
        // exists and it is online. Zero gateways, several gateways or one offline gateway leave
        // the selection empty.
        if (TextUtils.isEmpty(selectedGatewayId)) {
            val gateways: List<DeviceBean> = configSession.getGateways()
            if (gateways.size == 1) {
                val isOnline: Boolean = gateways[0].isOnline
                if (isOnline) {
                    val firstDevId: String = gateways[0].devId
                    // Any running sub-device search is stopped first, so the new search replaces
                    // it.
                    configSession.stopSubDeviceSearch()
                    configSession.startSubDeviceSearch(firstDevId)
                    // Storing the id sends later calls to the else branch, which restarts the
                    // search on that same gateway.
                    selectedGatewayId = firstDevId
                }
            }
        } else {
            configSession.stopSubDeviceSearch()
            if (selectedGatewayId != null) {
                configSession.startSubDeviceSearch(selectedGatewayId!!)
            }
        }
    }

    fun retryBinding() {
        configSession.retryConfig()
    }

    override fun onBindClick() {
        // An empty string is passed when no gateway has been selected.
        getHost().startBind(selectedGatewayId ?: "")
    }

    fun openFreeScanBind(bean: DeviceScanConfigBean) {
        val intent = Intent(getContext(), FreeScanDeviceBindActivity::class.java)
        // The bean travels as a fastjson string; the result returns under 4102 to
        // handleCachedResult.
        intent.putExtra("configBean", JSONObject.toJSONString(bean))
        getContext().launchActivityForResult(intent, 4102)
    }

    fun openSingleBleConfig(bean: DeviceScanConfigBean) {
        val singleBleConfigBundle = Bundle()
        singleBleConfigBundle.putString(
            "key_uuid",
            bean.deviceConfigId
        )
        // This screen and the BLE-Wi-Fi screen both use 4101, so both results go to
        // handleErrorResult.
        val router =
            UrlRouter.makeBuilder(getContext(), "single_ble_config", singleBleConfigBundle)
        UrlRouter.execute(
            router.setRequestCode(
                4101
            )
        )
    }

    fun openSearchBleWifi(bean: DeviceScanConfigBean) {
        // The context must be an Activity; any other Context throws ClassCastException here.
        val activity = getContext() as Activity
        SearchBleWifiConfigActivity.startForResult(
            activity,
            4101, bean.deviceConfigId
        )
    }

    fun openMeshGwDialog(bean: DeviceScanConfigBean) {
        val bundle = Bundle()
        bundle.putString(
            "config_id",
            bean.deviceConfigId
        )
        bundle.putString(
            "data", JSON.toJSONString(bean.data)
        )
        // The result returns under 4103 and is handled by handleSingleBindResult.
        val router =
            UrlRouter.makeBuilder(getContext(), "meshGwDialogConfig", bundle)
        UrlRouter.execute(
            router.setRequestCode(
                4103
            )
        )
    }

    fun openMeshDialog(bean: DeviceScanConfigBean, type: String) {
        val bundle = Bundle()
        bundle.putString(
            "config_id",
            bean.deviceConfigId
        )
        bundle.putString(
            "data", JSON.toJSONString(bean.data)
        )
        // Same bundle as the gateway dialog plus the mesh type and a fixed type of 0; 4104 results
        // go to handleSuccessResult.
        bundle.putString("mesh_type", type)
        bundle.putInt("type", 0)
        val router =
            UrlRouter.makeBuilder(getContext(), "meshDialogConfig", bundle)
        UrlRouter.execute(
            router.setRequestCode(
                4104
            )
        )
    }

    override fun handleMessage(msg: Message): Boolean {
        // msg.obj must be a Result, otherwise the cast throws. For each handled code, a result.obj
        // that is not a DeviceScanConfigBean is dropped silently. True is returned for every
        // message, known or not.
        val result: Result = msg.obj as Result
        when (msg.what) {
            16 -> (result.obj as? DeviceScanConfigBean)?.let { onConfigSuccess(it) }
            17 -> (result.obj as? DeviceScanConfigBean)?.let { onConfigUpdated(it) }
            32 -> (result.obj as? DeviceScanConfigBean)?.let { onConfigPending(it) }
            48 -> (result.obj as? DeviceScanConfigBean)?.let { onConfigAdded(it) }
            else -> {}
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 4100 carries Wi-Fi credentials and 4106 a gateway choice; other codes are ignored, and
        // resultCode matters only for 4103.
        when (requestCode) {
            4100 -> handleWifiResult(data)
            4101 -> handleErrorResult(data)
            4102 -> handleCachedResult(data)
            4103 -> handleSingleBindResult(data, resultCode)
            4104 -> handleSuccessResult(data)
            4106 -> handleGatewaySelected(data)
            else -> {}
        }
    }

    private fun handleSuccessResult(data: Intent?) {
        if (data != null) {
            // The ids arrive as a JSON array. The HashSet removes duplicates, and ids unknown to
            // the data instance are skipped.
            val list: List<String?>? = JSONObject.parseArray<String>(
                data
                    .getStringExtra("success_data"), String::class.java
            )
            val id: String? = data.getStringExtra("config_id")
            val extra: String? = data.getStringExtra("config_data")
            if (list != null) {
                // The success list is emptied even when the array is empty.
                getHost().getSuccessDevices().clear()
                for (devId in HashSet(list)) {
                    val deviceBean: DeviceBean? = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
                    if (deviceBean != null) {
                        getHost().getSuccessDevices().add(deviceBean)
                    }
                }
                val bean: DeviceScanConfigBean? = getHost().getConfigBeanMap().get(id)
                if (bean != null) {
                    bean.extra = extra
                }
                // Example: an empty array sets the bean's status to 4098 and shows no result,
                // while ["a","a"] adds device a once and shows result 5.
                if (list.size == 0) {
                    if (bean != null) {
                        bean.configStatus = 4098
                    }
                } else {
                    getHost().showResult(
                        5
                    )
                }
            }
        }
    }

    private fun handleGatewaySelected(data: Intent?) {
        if (data != null) {
            val id: String? = data.getStringExtra("selectedGatewayId")
            val gatewayName: String? = data.getStringExtra("selectedGatewayName")
            if (!TextUtils.isEmpty(id)) {
                // bindSingleDevice reads selectedGatewayId, so the field is set before the call;
                // the search restarts only when the id changes.
                if (id != selectedGatewayId) {
                    selectedGatewayId = id
                    bindSingleDevice()
                }
                selectedGatewayId = id
                // gatewayName must be present whenever the id is, as the !! throws otherwise.
                getView().showGatewayName(gatewayName!!)
            }
        }
    }

    private fun handleSingleBindResult(data: Intent?, resultCode: Int) {
        if (data != null) {
            val devId = data.getStringExtra("devId")
            val id: String? = data.getStringExtra("config_id")
            // Success needs both RESULT_OK and a non-empty devId. Anything else shows failure 4
            // and sets the bean's status to 4098.
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(devId)) {
                var deviceBean: DeviceBean? = TuyaHomeSdk.getDataInstance().getDeviceBean(devId!!)
                // A device not in the local cache gets a placeholder bean with only its id and an
                // empty name.
                if (deviceBean == null) {
                    deviceBean = DeviceBean()
                    deviceBean.devId = devId
                    deviceBean.name = ""
                }
                // The success list is replaced, so it holds only this device when showResult(4) is
                // called.
                successDevices.clear()
                successDevices.add(deviceBean)
                getHost().showResult(
                    4
                )
                val bean: DeviceScanConfigBean? = configBeansByUuid[id]
                if (bean != null) {
                    bean.configStatus = 4099
                }
            } else {
                getView().showConfigFailed(
                    4
                )
                val bean: DeviceScanConfigBean? = configBeansByUuid[id]
                if (bean != null) {
                    bean.configStatus = 4098
                }
            }
        }
    }

    private fun handleErrorResult(data: Intent?) {
        if (data != null) {
            val deviceId: String? = data.getStringExtra("key_deviceId")
            val deviceName: String? = data.getStringExtra("key_deviceName")
            val errorCode: String? = data.getStringExtra("key_error_code")
            val errorMsg: String? = data.getStringExtra("key_error_msg")
            val id: String? = data.getStringExtra("key_error_devId")
            val iconUrl: String? = data.getStringExtra("key_error_iconUrl")
            val name: String? = data.getStringExtra("key_error_name")
            // A returned device id is handled as a success. The cached device, or a placeholder
            // named from key_deviceName, becomes the only success entry.
            if (!TextUtils.isEmpty(deviceId)) {
                var deviceBean: DeviceBean? = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId!!)
                if (deviceBean == null) {
                    deviceBean = DeviceBean()
                    deviceBean.devId = deviceId
                    deviceBean.name = deviceName
                }
                successDevices.clear()
                successDevices.add(deviceBean)
                getHost().showResult(
                    2
                )
            } else {
                // Without a device id, only DEVICE_ALREADY_BIND still reaches showResult(2), with
                // its details in a single-entry error list; every other code shows failure 2.
                if (TextUtils.equals(errorCode, "DEVICE_ALREADY_BIND")) {
                    val errorBean = ConfigErrorRespBean()
                    errorBean.errorCode = errorCode
                    errorBean.errorMsg = errorMsg
                    errorBean.id = id
                    errorBean.iconUrl = iconUrl
                    errorBean.name = name
                    errorResponses.clear()
                    errorResponses.add(errorBean)
                    getHost().showResult(
                        2
                    )
                } else {
                    getView().showConfigFailed(
                        2
                    )
                }
            }
        }
    }

    private fun handleCachedResult(data: Intent?) {
        if (data != null) {
            // A missing flag counts as failure.
            val isSuccess: Boolean = data
                .getBooleanExtra("configStatus", false)
            if (isSuccess) {
                val beans: List<DeviceBean>? = BindDeviceManager.getInstance().getSuccessDevices()
                // A null list from BindDeviceManager leaves the matching local list untouched
                // instead of clearing it.
                if (beans != null) {
                    successDevices.clear()
                    successDevices.addAll(beans)
                }
                val errorBeans: List<ConfigErrorRespBean>? = BindDeviceManager.getInstance().getErrorBeans()
                if (errorBeans != null) {
                    errorResponses.clear()
                    errorResponses.addAll(errorBeans)
                }
                getHost().showResult(
                    3
                )
            } else {
                getView().showConfigFailed(
                    3
                )
            }
        }
    }

    private fun handleWifiResult(data: Intent?) {
        if (data != null) {
            ssid = data.getStringExtra("ssid")
            wifiPassword = data.getStringExtra("password")
            // The view is marked configured even when an extra is missing, but the session
            // restarts only with both values.
            getView().setWifiConfigured(true)
            // The running Wi-Fi config is stopped first, so the new credentials replace it.
            configSession.stopWifiConfig()
            if (ssid != null && wifiPassword != null) {
                configSession.startWifiConfig(ssid!!, wifiPassword!!)
            }
        }
    }

    private fun onConfigSuccess(configBean: DeviceScanConfigBean) {
        registerBean(configBean)
        // Only this message type calls saveWifiPassword, so the password is stored only after a
        // success message.
        saveWifiPassword()
    }

    private fun onConfigPending(configBean: DeviceScanConfigBean) {
        registerBean(configBean)
    }

    private fun onConfigAdded(configBean: DeviceScanConfigBean) {
        registerBean(configBean)
        recordZigbeeSubDev(configBean)
    }

    private fun onConfigUpdated(configBean: DeviceScanConfigBean) {
        registerBean(configBean)
        recordZigbeeSubDev(configBean)
    }

    private fun recordZigbeeSubDev(configBean: DeviceScanConfigBean) {
        // Checking before adding keeps the id list free of duplicates.
        if (configBean.deviceBean.isZigBeeSubDev && !zigbeeSubDevIds.contains(configBean.deviceBean.devId)) {
            zigbeeSubDevIds.add(configBean.deviceBean.devId)
        }
    }

    /**
     * Beans are matched first by uuid, and an existing entry is replaced by the new bean, marked
     * device type 1, without telling the host. Otherwise the bean is stored under its device id
     * and passed to addConfigBean once per device id. A bean with no deviceBean and no uuid entry
     * is ignored.
     */
    private fun registerBean(configBean: DeviceScanConfigBean) {
        val uuid: String? = configBean.getUuid()
        val bean = configBeansByUuid[uuid]
        if (bean != null) {
            configBean.setDeviceType(1)
            configBeansByUuid[uuid!!] = configBean
        } else if (configBean.deviceBean != null && !configBeansByUuid.containsKey(
                configBean.deviceBean
                    .devId
            )
        ) {
            configBeansByUuid[configBean.deviceBean.devId] = configBean
            getHost().addConfigBean(configBean)
        }
    }

    private fun saveWifiPassword() {
        // A null password skips saving; the key uses the current ssid, the same key that
        // loadWifiPassword reads.
        if (wifiPassword != null) {
            CommonUtils.saveEncrypted(wifiPassword!!, "YOUR_WIFI_SECRET", "TY_WIFI_PASSWD" + ssid)
        }
    }
}
