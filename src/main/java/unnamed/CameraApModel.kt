/*
 * Caches and reports the camera's access-point (AP) state for a presenter, using camera events and
 * handler messages. startAp and sendApConfig send requests through cameraManager. Replies come
 * back as events to onEventMainThread. That method parses the JSON payload, caches or updates
 * apBean, and posts message 2104 for AP info or 2105 for an AP switch, with arg1 0 for success and
 * 1 for failure. The presenter reads the cached bean back through getApBean, so apBean must be set
 * before the 2104 message is posted.
 */
package unnamed

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.tuya.sdk.tuyamesh.utils.L
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.utils.event.CameraNotifyEvent
import com.tuya.smart.ipc.ap.bean.APBean
import com.tuya.smart.ipc.ap.model.ICameraAPModel

class CameraAPModel(context: Context?, devId: String?, handler: SafeHandler?) :
    BaseCameraModel(context, devId, handler), CameraNotifyEvent,
    ICameraAPModel {
    private val TAG = "CameraAPModel"
    /**
     * Last AP state parsed from an IPC_AP_MODE event; the IPC_AP_SWITCH branch changes only its
     * is_ap and ap_status, and onDestroy resets it to null.
     */
    private var apBean: APBean? = null
    override fun startAp() {
        // When the device is offline, this posts the same failure reply (2104, arg1 1) that an
        // empty AP-mode event produces, and requests nothing.
        if (!inOnline()) {
            mHandler!!.sendMessage(MessageFactory.newMessage(2104, 1))
            return
        }
        // With no cameraManager, no request is made and no 2104 message is posted, so a caller
        // waiting on one gets no reply.
        if (cameraManager != null) {
            cameraManager!!.requestApInfo()
        }

    }

    /**
     * Always returns false.
     */
    override fun isConnect(): Boolean {
        return false
    }

    /**
     * Always returns false.
     */
    override fun isInitCamera(): Boolean {
        return false
    }

    /**
     * Only ap_enable, apssid and appwd are sent; the bean's other fields are not included in the
     * JSON.
     */
    override fun sendApConfig(apBean: APBean) {
        val json = JSONObject()
        json.put("ap_enable", apBean.ap_enable)
        json.put("ap_ssid", apBean.apssid)
        json.put("ap_pwd", apBean.appwd)
        if (cameraManager != null) {
            cameraManager!!.setApConfig(json.toJSONString())
        }
    }

    override fun getApBean(): APBean? {
        return apBean
    }

    override fun onEventMainThread(event: CameraEvent?) {
        // Events whose ownerId is not this instance's identity hash are ignored. The early return
        // also skips super.onEventMainThread, so the base class never sees them.
        if (event == null || event.ownerId != System.identityHashCode(this)) {
            return
        }
        if (event.type != null) {
            when (event.type) {
                // A null payload, or one whose string form is empty, is reported as 2104 failure,
                // and the cached bean is left unchanged.
                EventType.IPC_AP_MODE -> if (event.data == null || TextUtils.isEmpty(
                        event.data.toString()
                    )
                ) {
                    mHandler!!.sendMessage(
                        MessageFactory.newMessage(
                            2104,
                            1
                        )
                    )
                } else {
                    // The cache is assigned before the message is posted, so the receiver of 2104
                    // can read the new bean through getApBean. A parse exception here is not
                    // caught.
                    apBean = JSONObject.parseObject(event.data.toString(), APBean::class.java)
                    mHandler!!.sendMessage(
                        MessageFactory.newMessage(
                            2104,
                            0,
                            event.data
                        )
                    )
                }
                // Handles the result of a switch. Example: data {"ap_enable":1,"errcode":0} sets
                // is_ap to 1 and ap_status to 2, then posts 2105 with arg1 0 and the raw data. The
                // cached ap_enable is not changed.
                EventType.IPC_AP_SWITCH -> {
                    L.d(
                        TAG,
                        event.data.toString()
                    )
                    // An empty payload string posts nothing. Any ap_enable other than 0 or 1 also
                    // posts nothing.
                    if (!TextUtils.isEmpty(event.data.toString())) {
                        try {
                            val bean =
                                JSONObject.parseObject(event.data.toString(), APBean::class.java)
                            // ap_enable 0 with errcode 0 sets the cached bean to is_ap 0 and
                            // ap_status 3. These are the values that CameraAPPresenter.connectAp
                            // checks on later calls.
                            if (bean.ap_enable == 0) {
                                if (bean.errcode == 0) {
                                    if (apBean != null) {
                                        apBean!!.is_ap = 0
                                    }
                                    if (apBean != null) {
                                        apBean!!.ap_status = 3
                                    }
                                    mHandler!!.sendMessage(
                                        MessageFactory.newMessage(
                                            2105,
                                            0,
                                            event.data
                                        )
                                    )
                                } else {
                                    mHandler!!.sendMessage(
                                        MessageFactory.newMessage(
                                            2105,
                                            1, event.data
                                        )
                                    )
                                }
                            } else if (bean.ap_enable == 1) {
                                // ap_enable 1 with errcode 0 sets is_ap 1 and ap_status 2. With no
                                // cached bean, only the message is sent.
                                if (bean.errcode == 0) {
                                    if (apBean != null) {
                                        apBean!!.is_ap = 1
                                    }
                                    if (apBean != null) {
                                        apBean!!.ap_status = 2
                                    }
                                    mHandler!!.sendMessage(
                                        MessageFactory.newMessage(
                                            2105,
                                            0,
                                            event.data
                                        )
                                    )
                                } else {
                                    mHandler!!.sendMessage(
                                        MessageFactory.newMessage(
                                            2105,
                                            1, event.data
                                        )
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            // A parse failure posts 2105 failure with no data, so a receiver that
                            // reads obj gets null.
                            mHandler!!.sendMessage(
                                MessageFactory.newMessage(
                                    2105,
                                    1
                                )
                            )
                        }
                    }
                }
                else -> {
                }
            }
        }
        // Accepted events are passed on to the base class after handling, including types other
        // than the two above.
        super.onEventMainThread(event)
    }

    override fun isApSupported(): Boolean? {
        // Returns null rather than false when there is no cameraManager.
        return if (cameraManager != null) cameraManager!!.isApSupported() else null
    }

    override fun onDestroy() {
        // Clears the cache before the base teardown runs.
        apBean = null
        super.onDestroy()
    }
}
