package unnamed

import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.IResultCallback

class GroupDismissModel: DeviceInstanceProvider() {

    private lateinit var currentGroupId: String
    private lateinit var callback: IResultCallback
    private val dismissCallback = object : IResultCallback {
        override fun onError(code: String?, error: String?) {
            callback.onError(code, error)
        }

        override fun onSuccess() {
            try {
                deviceService.notifyGroupDismissed(currentGroupId.toLong())
            } catch (e: Exception) {
            }
            callback.onSuccess()
        }
    }

    var deviceService: AbsDeviceService =
        MicroServiceManager.getInstance()
            .findServiceByName(AbsDeviceService::class.java.name) as AbsDeviceService
        private set

    override fun dismissGroup(id: String, callback: IResultCallback){
        this.callback = callback
        currentGroupId = id
        val data = TuyaHomeSdk.getDataInstance()
        val it = data.getGroupBean(currentGroupId.toLong())
        if (it == null) {
            dismissCallback.onSuccess()
            return
        }
        if (it.type == 1) {
            val sigMeshBean = loadSigMeshBean(it.meshId)
            val iTuyaBlueMeshGroup =
                if (sigMeshBean != null) createSigMeshGroup(it.id) else createBlueMeshGroup(it.id)
            if (iTuyaBlueMeshGroup == null) {
                dismissCallback.onSuccess()
            } else {
                iTuyaBlueMeshGroup.dismissGroup(dismissCallback)
            }
        } else {
            val iTuyaGroup = createGroup(it.id)
            if (iTuyaGroup == null) {
                dismissCallback.onSuccess()
            } else {
                iTuyaGroup.dismissGroup(dismissCallback)
            }
        }
    }

}
