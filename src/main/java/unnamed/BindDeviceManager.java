/*
 * A process-wide singleton gathers a pairing run's joined devices and error records into two
 * lists. Getters return fresh copies, so readers cannot change the stored lists. setBoundDevice
 * clears both lists and then leaves exactly one device and no errors.
 */
package unnamed;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of the current pairing run: the devices that joined and the ones that could not,
 * read by the result pages.
 */
public final class BindDeviceManager {
    private static final BindDeviceManager INSTANCE = new BindDeviceManager();
    private final List<DeviceBean> successDevices = new ArrayList<>();
    private final List<ConfigErrorRespBean> errorBeans = new ArrayList<>();

    public static BindDeviceManager getInstance() {
        return INSTANCE;
    }

    public void recordDevice(DeviceBean device) {
        successDevices.add(device);
    }

    public void setBoundDevice(DeviceBean device) {
        release();
        recordDevice(device);
    }

    public void recordError(String code, String msg) {
        ConfigErrorRespBean bean = new ConfigErrorRespBean();
        bean.setErrorCode(code);
        bean.setErrorMsg(msg);
        errorBeans.add(bean);
    }

    /**
     * Adds every element as given, duplicates included. A null list throws NullPointerException.
     */
    public void recordErrors(List<ConfigErrorRespBean> beans) {
        errorBeans.addAll(beans);
    }

    public List<DeviceBean> getSuccessDevices() {
        // A shallow copy: the list is new, but the DeviceBean objects in it are the stored ones.
        return new ArrayList<>(successDevices);
    }

    public List<ConfigErrorRespBean> getErrorBeans() {
        return new ArrayList<>(errorBeans);
    }

    public void release() {
        successDevices.clear();
        errorBeans.clear();
    }
}
