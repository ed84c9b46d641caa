/*
 * Bind-tip fragment for a Bluetooth device identified by uuid. The uuid arrives in the arguments
 * from newInstance, is read in onCreate, and is handed to the BleConfigPresenter that this
 * fragment creates.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class DeviceUuidFragment extends AbstractBindDeviceTipFragment {

    private String deviceUuid;

    public static DeviceUuidFragment newInstance(String deviceUuid) {
        Bundle bundle = new Bundle();
        DeviceUuidFragment deviceUuidFragment = new DeviceUuidFragment();
        bundle.putString("key_device_uuid", deviceUuid);
        deviceUuidFragment.setArguments(bundle);
        return deviceUuidFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, deviceUuid stays null and the presenter receives null.
            deviceUuid = bundle.getString("key_device_uuid");
        }
    }

    @Override
    protected BaseBindPresenter createPresenter() {
        // Relies on onCreate having already read the uuid; this fragment serves as both of the
        // presenter's view arguments.
        return new BleConfigPresenter(getActivity(), this, this, deviceUuid);
    }

}
