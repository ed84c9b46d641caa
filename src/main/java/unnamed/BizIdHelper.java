package unnamed;

/**
 * Turns a home card's id into the id of the device or group it shows.
 */
public final class BizIdHelper {
    private BizIdHelper() {
    }

    public static String toDevId(String uiBeanId) {
        return uiBeanId;
    }

    public static Long toGroupId(String uiBeanId) {
        return Long.parseLong(uiBeanId);
    }
}
