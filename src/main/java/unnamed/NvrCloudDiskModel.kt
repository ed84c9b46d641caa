/*
 * Builds cloud-disk manager URLs and storage info for a device. It sends NVRCloudBusiness queries
 * and posts the results to the handler as 30001 and 30002, with arg1 0 for success and 1 for
 * failure. Its URL logic matches CloudDiskModel.fetchCloudUrl, except that a caller-supplied path
 * is inserted before the query string. Construction and teardown follow the same rule: after
 * onDestroy, no request is sent and no message is posted.
 */
package unnamed

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.bean.CloudUrlBean
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.ipc.camera.clouddisk.model.ICameraCloudDiskManagerModel
import com.tuya.smart.sdk.bean.DeviceBean

import java.util.Locale

class NvrCloudDiskModel(context: Context?, handler: SafeHandler?, private val deviceId: String?) :
    BaseModel(context, handler), ICameraCloudDiskManagerModel {
    /**
     * Created in init and set to null in onDestroy, which turns later fetches into no-ops.
     */
    private var cloudBusiness: NVRCloudBusiness?
    private val deviceBean: DeviceBean?

    /**
     * 固定字段
     */
    private val storeType = "nvrStor"
    override fun fetchCloudUrl(path: String) {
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
                    for (cloudUrlBean in cloudUrlBeans) {
                        // The first "ipc" entry supplies the domain. If no entry matches, the path
                        // and query are built on an empty base.
                        if ("ipc" == cloudUrlBean.key) {
                            url = "https://" + cloudUrlBean.appDomain
                            break
                        }
                    }

                    // Example: path "x" makes the base end in "/x" before "?instanceId=" is
                    // appended. An empty path adds nothing.
                    if (!TextUtils.isEmpty(path)) {
                        url += "/$path"
                    }

                    if (deviceBean != null) {
                        // The device uuid fills both instanceId and deviceId, next to the current
                        // default language and the home id.
                        url = (url + "?instanceId=" + deviceBean.uuid +
                                "&deviceId=" + deviceBean.uuid +
                                "&lang=" + Locale.getDefault().language +
                                "&homeId=" + FamilyManager.getInstance().familyId)
                        mHandler!!.sendMessage(MessageFactory.newMessage(30001, 0, url))
                    } else {
                        mHandler!!.sendMessage(MessageFactory.newMessage(30001, 1))
                    }
                } else {
                    // A null list is reported the same way as a failed request.
                    mHandler!!.sendMessage(MessageFactory.newMessage(30001, 1))
                }
            }
        })
    }

    override fun fetchStorageInfo() {
        cloudBusiness?.queryStorageInfo(deviceId, storeType, object :
            Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, result: JSONObject?, apiName: String?) {
                mHandler!!.sendMessage(MessageFactory.newMessage(30002, 1))
            }

            override fun onSuccess(bizResponse: BusinessResponse?, result: JSONObject?, apiName: String?) {
                try {
                    // Unlike CloudDiskModel, the whole result object is posted here, not just one
                    // field.
                    mHandler!!.sendMessage(
                        MessageFactory.newMessage(
                            30002,
                            0,
                            result
                        )
                    )
                } catch (e: Exception) {
                    // Reached only if posting the message throws.
                    mHandler!!.sendMessage(MessageFactory.newMessage(30002, 1))
                }
            }
        })
    }

    init {
        cloudBusiness = NVRCloudBusiness()
        // The device bean is read once at construction and not refreshed later.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId)
    }

    override fun onDestroy() {
        // Releases the business object, then clears it so later fetches do nothing.
        if (cloudBusiness != null) {
            cloudBusiness!!.onDestroy()
        }
        cloudBusiness = null
    }
}
