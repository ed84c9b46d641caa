/*
 * Dismisses a group through the SDK handle that matches its type and mesh. On success it notifies
 * the device service before passing success on to the caller. The callback and group id are kept
 * in fields, so a second call before the first finishes replaces them.
 */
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

        // A failed notification is swallowed, so the caller still hears success.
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
        val groupBean = data.getGroupBean(currentGroupId.toLong())
        // A group the SDK no longer knows, or one for which no handle can be made, is reported as
        // dismissed. The id must parse as a Long, or toLong throws.
        if (groupBean == null) {
            dismissCallback.onSuccess()
            return
        }
        // Type 1 goes through the mesh group factories: a SIG mesh record for the group's mesh id
        // selects the SIG mesh handle, otherwise the blue mesh one.
        if (groupBean.type == 1) {
            val sigMeshBean = loadSigMeshBean(groupBean.meshId)
            val iTuyaBlueMeshGroup =
                if (sigMeshBean != null) createSigMeshGroup(groupBean.id) else createBlueMeshGroup(groupBean.id)
            if (iTuyaBlueMeshGroup == null) {
                dismissCallback.onSuccess()
            } else {
                iTuyaBlueMeshGroup.dismissGroup(dismissCallback)
            }
        } else {
            val iTuyaGroup = createGroup(groupBean.id)
            if (iTuyaGroup == null) {
                dismissCallback.onSuccess()
            } else {
                iTuyaGroup.dismissGroup(dismissCallback)
            }
        }
    }

}
