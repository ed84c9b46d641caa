package unnamed;

import com.tuya.smart.deviceconfig.base.contract.IBindDeviceSuccessView;

/**
 * The result page of a free-scan pairing run; the page hands its devices back to the caller.
 */
public class BindSuccessPresenter extends DeviceSuccessPresenter {

    public BindSuccessPresenter(HostActivity activity, IBindDeviceSuccessView view) {
        super(activity, view);
    }
}
