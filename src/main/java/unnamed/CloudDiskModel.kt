/*
 * Queries a device's cloud storage through NVRCloudBusiness and reports each result to the
 * handler. Each fetch posts its own message code (30001 to 30005), with arg1 0 for success and 1
 * for failure, plus the payload in obj. The business object and device bean are set up once in
 * init. After onDestroy nulls cloudBusiness, every fetch becomes a no-op because of the safe
 * calls, and no message is posted at all.
 */
package unnamed

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.bean.CloudUrlBean
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean
import com.tuya.smart.ipc.camera.clouddisk.model.ICameraCloudDiskModel
import com.tuya.smart.sdk.bean.DeviceBean

import java.util.Locale

class CloudDiskModel(context: Context?, handler: SafeHandler?, private val deviceId: String?) :
    BaseModel(context, handler), ICameraCloudDiskModel {
    /**
     * Set in init and set to null in onDestroy.
     */
    private var cloudBusiness: NVRCloudBusiness?
    private val deviceBean: DeviceBean?

    /**
     * 固定字段
     */
    private val storeType = "nvrStor"
    override fun fetchCloudUrl() {
        cloudBusiness?.queryCloudUrl(object : Business.ResultListener<ArrayList<CloudUrlBean>?> {
            override fun onFailure(
                bizResponse: BusinessResponse ?,
                cloudUrlBeans: ArrayList<CloudUrlBean>?,
                apiName: String ?
            ) {
                mHandler!!.sendMessage(MessageFactory.newMessage(30001, 1))
            }

            override fun onSuccess(
                bizResponse: BusinessResponse ?,
                cloudUrlBeans: ArrayList<CloudUrlBean>?,
                apiName: String ?
            ) {
                if (cloudUrlBeans != null) {
                    var url = "";
                    // Only the first entry with key "ipc" is used. If there is none, url stays
                    // empty, but the query string is still appended to it.
                    for (cloudUrlBean in cloudUrlBeans) {
                        if ("ipc" == cloudUrlBean.key) {
                            url = "https://" + cloudUrlBean.appDomain
                            break
                        }
                    }
                    if (deviceBean != null) {
                        // The device uuid fills both instanceId and deviceId. The language comes
                        // from the default Locale when the reply arrives, and the home id from
                        // FamilyManager.
                        url = (url + "?instanceId=" + deviceBean.uuid +
                                "&deviceId=" + deviceBean.uuid +
                                "&lang=" + Locale.getDefault().language +
                                "&homeId=" + FamilyManager.getInstance().familyId)
                        // The complete URL string travels in obj.
                        mHandler!!.sendMessage(MessageFactory.newMessage(30001, 0, url))
                    } else {
                        mHandler!!.sendMessage(MessageFactory.newMessage(30001, 1))
                    }
                } else {
                    // A null list is treated the same as a request failure.
                    mHandler!!.sendMessage(MessageFactory.newMessage(30001, 1))
                }
            }

        })
    }

    override fun fetchDiskInfo() {
        cloudBusiness?.queryDiskInfo(deviceId, object : Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, result: JSONObject?, apiName: String?) {
                mHandler!!.sendMessage(MessageFactory.newMessage(30004, 1))
            }

            override fun onSuccess(bizResponse: BusinessResponse?, result: JSONObject?, apiName: String?) {
                // The raw JSON result is passed through without checks; it may be null.
                mHandler!!.sendMessage(
                    MessageFactory.newMessage(
                        30004,
                        0,
                        result
                    )
                )
            }
        })
    }

    override fun fetchDiskStatus() {
        cloudBusiness?.queryDiskStatus(deviceId, object : Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, result: JSONObject?, apiName: String?) {
                mHandler!!.sendMessage(MessageFactory.newMessage(30003, 1))
            }

            override fun onSuccess(bizResponse: BusinessResponse?, result: JSONObject?, apiName: String?) {
                // Like fetchDiskInfo, it passes the raw result unchanged under 30003.
                mHandler!!.sendMessage(
                    MessageFactory.newMessage(
                        30003,
                        0,
                        result
                    )
                )
            }
        })
    }

    override fun fetchServedStatus() {
        cloudBusiness?.queryStorageInfo(deviceId, storeType, object :
            Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, result: JSONObject?, apiName: String?) {
                mHandler!!.sendMessage(MessageFactory.newMessage(30002, 1))
            }

            override fun onSuccess(bizResponse: BusinessResponse?, result: JSONObject?, apiName: String?) {
                try {
                    // A null result gives a null status, which is still posted as success under
                    // 30002.
                    val servedStatus = result?.getString("ServedStatus")
                    mHandler!!.sendMessage(
                        MessageFactory.newMessage(
                            30002,
                            0,
                            servedStatus
                        )
                    )
                } catch (e: Exception) {
                    // Any exception thrown while reading the field or posting is reported as
                    // failure.
                    mHandler!!.sendMessage(MessageFactory.newMessage(30002, 1))
                }
            }
        })
    }

    override fun setSubDiskOpen(bean: DiskSubIdPropertyBean, isOpen: Boolean) {
        // The caller's bean is sent with both replies, so the receiver can tell which sub disk the
        // result belongs to.
        cloudBusiness?.setSubDiskOpen(deviceId, bean.nodeId, isOpen, object :
            Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, result: JSONObject?, apiName: String?) {
                // On failure the bean is left unmodified.
                mHandler!!.sendMessage(MessageFactory.newMessage(30005, 1, bean))
            }

            override fun onSuccess(bizResponse: BusinessResponse?, result: JSONObject?, apiName: String?) {
                // The bean is changed in place. isOpenStatus takes the requested value and
                // errorLocalCode takes the result's "errorCode", or null if there is no result.
                bean.isOpenStatus = isOpen
                bean.errorLocalCode = result?.getString("errorCode")
                mHandler!!.sendMessage(
                    MessageFactory.newMessage(
                        30005,
                        0,
                        bean
                    )
                )
            }
        })
    }

    /**
     * This runs after the property initializers above, so storeType is already set. It is the only
     * place deviceBean is assigned.
     */
    init {
        cloudBusiness = NVRCloudBusiness()
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId)
    }

    override fun onDestroy() {
        // The business object is released first, then the reference is cleared so later fetches do
        // nothing.
        if (cloudBusiness != null) {
            cloudBusiness!!.onDestroy()
        }
        cloudBusiness = null
    }
}
