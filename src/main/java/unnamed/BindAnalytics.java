package unnamed;

import com.tuya.smart.android.common.utils.L;

/**
 * Logs how a pairing went: which device, whether it was bound, and how long it took.
 */
public final class BindAnalytics {
    private static String uuid;
    private static long startTime;

    public static void recordStart(String deviceUuid) {
        uuid = deviceUuid;
        startTime = System.currentTimeMillis();
    }

    public static void recordSuccess() {
        L.i("BindAnalytics", "bound " + uuid);
    }

    public static void recordEnd() {
        L.i("BindAnalytics", "pairing of " + uuid + " took " + (System.currentTimeMillis() - startTime) + " ms");
    }
}
