package unnamed;

/**
 * Ends a pairing run once its result page is done: the run's outcome is let go.
 */
public final class DeviceSyncUtils {

    public static void onDeviceConfigured(String devId) {
        BindDeviceManager.getInstance().release();
    }
}
