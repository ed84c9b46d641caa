/*
 * Reports whether the device has a Bluetooth adapter that is switched on; a device with no adapter
 * counts as off.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;

/**
 * Radio state checks.
 */
public final class LocationUtils {

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
