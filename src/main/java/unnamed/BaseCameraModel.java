/*
 * Keeps a camera's device id and an inner CameraManager that sends access-point requests for that
 * id to the camera SDK. Each SDK answer becomes a CameraEvent, which is passed to
 * onEventMainThread. The base version of onEventMainThread ignores it, so subclasses override it
 * to react. inOnline reads the device's online flag from the home SDK's cached data.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.camera.CameraSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Base of the models of one camera: its device, and the manager that asks the camera over the
 * camera SDK and hands each answer back to this model as a CameraEvent.
 */
public abstract class BaseCameraModel extends BaseModel implements CameraNotifyEvent {
    protected final String devId;
    protected CameraManager cameraManager;

    public BaseCameraModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        this.devId = devId;
        cameraManager = new CameraManager();
    }

    protected boolean inOnline() {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A device missing from the cache counts as offline.
        return device != null && device.getIsOnline();
    }

    @Override
    public void onEventMainThread(CameraEvent event) {
    }

    @Override
    public void onDestroy() {
        // Subclasses must not use cameraManager after destroy, since the field is null from then
        // on.
        cameraManager = null;
    }

    public class CameraManager {

        public void requestApInfo() {
            CameraSdk.requestApInfo(devId, data -> answer(EventType.IPC_AP_MODE, data));
        }

        public void setApConfig(String json) {
            CameraSdk.setApConfig(devId, json, data -> answer(EventType.IPC_AP_SWITCH, data));
        }

        public Boolean isApSupported() {
            return CameraSdk.isApSupported(devId);
        }

        private void answer(EventType type, String data) {
            // The event is tagged with the outer model's identity hash, not the manager's,
            // together with the request's event type.
            onEventMainThread(new CameraEvent(System.identityHashCode(BaseCameraModel.this), type, data));
        }
    }
}
