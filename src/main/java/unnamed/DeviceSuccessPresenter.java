/*
 * Presents the outcome of a pairing run. loadData merges BindDeviceManager's added devices and
 * error beans into one list for the view, then asks RoomListModel for rooms, whose answer comes
 * back through the presenter's handler as message 5. Renaming asks for a name in a dialog and
 * sends it to the device instance. Saving rooms adds each device to its chosen room and asks the
 * page to finish once every request has answered.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.widget.EditText;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.base.interfaces.ISuccessCallback;
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The pairing result page: the devices the run added or could not add, renaming them, saving their
 * rooms, and the feedback form for a device that failed.
 */
public class DeviceSuccessPresenter extends BasePresenter {
    protected final IBindDeviceSuccessView view;
    private final RoomListModel roomListModel;
    /**
     * Ids of the added devices from the last loadData, with failed ones excluded. getDeviceIds
     * returns this same list object, not a copy.
     */
    private final List<String> deviceIds = new ArrayList<>();

    public DeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        super(context);
        this.view = view;
        // Built with the presenter's handler, so the model's results arrive as messages that
        // handleMessage sorts by their what value.
        roomListModel = new RoomListModel(context, mHandler);
    }

    public void loadData() {
        List<DevConfigFacadeBean> devices = new ArrayList<>();
        // Cleared first so that calling loadData again does not add duplicate ids.
        deviceIds.clear();
        for (DeviceBean device : BindDeviceManager.getInstance().getSuccessDevices()) {
            deviceIds.add(device.getDevId());
            // Added devices get a null third argument, while failed entries below carry their
            // error code there.
            devices.add(new DevConfigFacadeBean(device.getDevId(), device.getName(), null));
        }
        for (ConfigErrorRespBean error : BindDeviceManager.getInstance().getErrorBeans()) {
            devices.add(new DevConfigFacadeBean(error.getId(), error.getName(), error.getErrorCode()));
        }
        view.showDevices(devices);
        roomListModel.loadRoomList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        // Only message 5 is read as the room list, and its obj must be a Result wrapping a List of
        // RoomBean or the casts fail. Every message, this one included, still goes on to the base
        // handler.
        if (msg.what == 5) {
            view.updateRoomList((List<RoomBean>) ((Result) msg.obj).getObj());
        }
        return super.handleMessage(msg);
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public void renameDevice(String devId, String name, ISuccessCallback callback) {
        // Prefilled with the current name. The rename is sent only when OK is pressed, using
        // whatever text is then in the box, including empty text.
        EditText input = new EditText(mContext);
        input.setText(name);
        new AlertDialog.Builder(mContext).setTitle(R.string.config_rename_device).setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String newName = input.getText().toString();
                    TuyaHomeSdk.newDeviceInstance(devId).renameDevice(newName, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            view.onErrorMessage(error);
                        }

                        @Override
                        public void onSuccess() {
                            // The caller's callback hears only of success, with the new name. On
                            // error the view gets the error text and the callback is not called.
                            callback.onSuccess(newName);
                        }
                    });
                }).show();
    }

    /** Moves each device into its chosen room, then asks the page to finish. */
    public void saveDeviceRooms(Map<String, Long> deviceRooms) {
        view.setLoading(true);
        // A one-element array lets the anonymous callbacks share a remaining count. For example,
        // three entries start it at 3, and the third answer, success or error alike, ends loading
        // and finishes the page.
        int[] left = {deviceRooms.size()};
        for (Map.Entry<String, Long> entry : deviceRooms.entrySet()) {
            TuyaHomeSdk.newRoomInstance(entry.getValue()).addDevice(entry.getKey(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    view.onErrorMessage(error);
                    done();
                }

                @Override
                public void onSuccess() {
                    done();
                }

                private void done() {
                    // Every answer counts down, errors included, so it is the last answer, not the
                    // first failure, that ends the wait.
                    if (--left[0] == 0) {
                        view.setLoading(false);
                        view.onFinishRequested();
                    }
                }
            });
        }
    }

    public void gotoFeedback(String devId) {
        // Opens the failure feedback page for this device with the EZ mode type and a null third
        // argument. mContext must be an Activity, or the cast throws.
        ConfigFailureActivity.start((Activity) mContext, ConfigMode.EZ.getType(), null, devId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        roomListModel.onDestroy();
    }
}
