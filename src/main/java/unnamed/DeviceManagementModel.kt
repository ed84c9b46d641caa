/*
 * Backs the device management screen. At construction it reads the current home id and the device
 * service and registers a listener for device and group changes. On each relevant change it
 * reloads and sorts the shared home item list, then posts a data-loaded message. Saving an order
 * goes through the SDK sort call and reports success or failure with separate message codes. The
 * presenter matches those codes through the three getter methods. onDestroy must run to unregister
 * the listener added in init.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.homepage.device.management.model.IDeviceManagementModel
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager
import com.tuya.smart.homepage.view.bean.HomeItemUIBean
import com.tuya.smart.homepage.view.bean.Style
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean

class DeviceManagementModel(ctx:Context, handler: SafeHandler):
    BaseModel(ctx, handler), IDeviceManagementModel {

    /**
     * Preference key holding the chosen Style's name. getStyle reads it, and writes it the first
     * time no name is stored.
     */
    private val styleKey = "home_list_type"
    private var style: Style? = null

    companion object {

        private val TAG : String = "DeviceManagementModel"
    }
    private lateinit var mAbsFamilyService: AbsFamilyService
    private var homeId: Long = 0
    private var deviceService: AbsDeviceService? = null
    /**
     * The rename, add, remove and dismiss callbacks and b(devId) each trigger a full home refresh.
     * The list-taking a and b overloads and a() do nothing.
     */
    private val deviceServiceListener = object : OnDeviceServiceListener{
        override fun a(deviceBeans: List<DeviceBean>) {

        }

        override fun b(groupBeans: List<GroupBean>) {

        }

        override fun onGroupDismissed(groupId: Long) {
            refreshHomeData()
        }

        override fun b(devId: Long) {
            refreshHomeData()
        }

        override fun onDevicesAdded(devIds: MutableList<String>?, bind: Boolean) {
            refreshHomeData()
        }

        override fun onDeviceRemoved(devId: String) {
            refreshHomeData()
        }

        override fun onDeviceRenamed(devId: String, newName: String) {
            refreshHomeData()
        }

        override fun a() {

        }

        override fun onGroupRenamed(groupId: Long, newName: String) {
            refreshHomeData()
        }

    }

    init {
        val absFamilyService =
            MicroServiceManager.getInstance().findServiceByName(AbsFamilyService::class.java.name) as AbsFamilyService
        // homeId is captured once here and used only by saveDeviceOrder. The refresh paths ask the
        // family service for the current id on every call. So a home switch after construction
        // changes what refreshes load, but not where orders are saved.
        homeId = absFamilyService.getCurrentHomeId()
        mAbsFamilyService = MicroServiceManager.getInstance().findServiceByName(AbsFamilyService::class.java.name) as AbsFamilyService
        deviceService = MicroServiceManager.getInstance().findServiceByName(AbsDeviceService::class.java.name) as AbsDeviceService?
        deviceService?.addListener(deviceServiceListener)
        L.i(TAG, "DeviceManagementModel.init  homeId:$homeId")
    }

    fun refreshHomeData() {
        val homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(mAbsFamilyService.getCurrentHomeId())
        onHomeBeanLoaded(homeBean)
    }

    private fun onHomeBeanLoaded(homeBean: HomeBean) {
        // Reload has to come before the sort so the sort works on fresh items. The passed home
        // bean itself is never read.
        FamilyHomeDataManager.getInstance().reload()
        FamilyHomeDataManager.getInstance().sortByHomeOrder()
        resultSuccess(getDataLoadedMessage(), null)
    }


    override fun saveDeviceOrder(devIds: List<DeviceAndGroupInHomeBean>){
        val strHomeId = "$homeId"
        // The home id is used both as the instance key and as a string argument. Both callbacks
        // close the loading dialog before reporting, so it closes on success and on error alike.
        TuyaHomeSdk.newHomeInstance(homeId).sortDevInHome(strHomeId,devIds, object : IResultCallback{
            override fun onSuccess() {
                LoadingDialogHelper.dismiss()
                resultSuccess(getOrderSavedMessage(), null)
            }

            override fun onError(code: String, error: String) {
                LoadingDialogHelper.dismiss()
                resultError(getOrderNotSavedMessage(), code, error)
            }

        })
    }

    fun loadCurrentHome() {
        val familyService = mAbsFamilyService ?: return
        // An id of 0 means there is no current home, so nothing is loaded and no data-loaded
        // message is sent. A null home bean is also skipped silently.
        if (familyService.getCurrentHomeId() == 0L) {
            return
        }
        //home数据更新
        val homeBean = TuyaHomeSdk.newHomeInstance(familyService.getCurrentHomeId()).homeBean
        homeBean?.let { onHomeBeanLoaded(it) }
    }

    fun getStyle(): Style? {
        // Resolved once per model. A saved name wins. Otherwise a list of more than 10 items gets
        // TYPE_MULTI (11 items gives MULTI, 10 gives FEW), and that choice is saved so later runs
        // keep it even if the count changes. A saved name matching no Style makes valueOf throw.
        if (style == null) {
            val styleName = readSavedStyle()
            if (!TextUtils.isEmpty(styleName)) {
                style = Style.valueOf(styleName!!)
            } else {
                style = if (getUiBeanList().size > 10) Style.TYPE_MULTI else Style.TYPE_FEW
                saveStyle(style!!)
            }
        }
        return style
    }

    private fun readSavedStyle(): String?{
        return SharedPrefsHelper.getString(styleKey)
    }

    fun getUiBeanList(): MutableList<HomeItemUIBean> {
        return FamilyHomeDataManager.getInstance().getItems()
    }

    private fun saveStyle(style: Style){
        SharedPrefsHelper.putString(styleKey, style.name)
    }
    override fun getOrderSavedMessage(): Int {
        return MSG_SUCCESS
    }

    override fun getOrderNotSavedMessage(): Int {
        return MSG_ERROR
    }

    override fun onDestroy() {
        deviceService?.removeListener(deviceServiceListener)
    }

    override fun getDataLoadedMessage(): Int {
        return MSG_DATA_LOADED
    }

}

private const val MSG_SUCCESS = 1
private const val MSG_ERROR = 2
private const val MSG_DATA_LOADED = 3
