/*
 * Wraps the home SDK's static factories so callers get device, mesh device and group handles
 * through one base class, plus a lookup of the SIG mesh record for a mesh id. Each factory passes
 * its id straight to the SDK and returns the nullable handle unchanged. Subclasses supply only
 * dismissGroup.
 */
package unnamed

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuya.smart.sdk.api.ITuyaGroup
import com.tuya.smart.sdk.bean.SigMeshBean

abstract class DeviceInstanceProvider{

    fun createDevice(id: String): ITuyaDevice? {
        return TuyaHomeSdk.newDeviceInstance(id)
    }

    fun createSigMeshDevice(meshId: String): ITuyaBlueMeshDevice? {
        return TuyaHomeSdk.newSigMeshDeviceInstance(meshId)
    }

    fun createBlueMeshDevice(meshId: String): ITuyaBlueMeshDevice? {
        return TuyaHomeSdk.newBlueMeshDeviceInstance(meshId)
    }

    /**
     * A non-null result means the mesh has a SIG mesh record. GroupDismissModel uses this to
     * choose between the SIG mesh and blue mesh group factories.
     */
    fun loadSigMeshBean(meshId: String): SigMeshBean? {
        return TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(meshId)
    }

    fun createSigMeshGroup(groupId: Long): ITuyaBlueMeshGroup? {
        return TuyaHomeSdk.newSigMeshGroupInstance(groupId)
    }

    fun createBlueMeshGroup(groupId: Long): ITuyaBlueMeshGroup? {
        return TuyaHomeSdk.newBlueMeshGroupInstance(groupId)
    }

    fun createGroup(groupId: Long): ITuyaGroup? {
        return TuyaHomeSdk.newGroupInstance(groupId)
    }

    abstract fun dismissGroup(id: String, callback:IResultCallback)

}
