/*
 * Holds the state of one device-pairing session in static fields that every screen shares: the
 * Wi-Fi ssid and password, the chosen category, the gateway id, the home name, and flags for
 * Bluetooth scanning and help pages. Screens store values through the setters, and later screens
 * read them back. Nothing here resets the fields, so each value stays until a caller overwrites
 * it. The home id is not stored; it is looked up from the family service on each call.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;

public final class ActivatorUtils {

    private static String ssid;

    private static String password;

    private static CategoryLevelThirdBean categoryInfo;

    private static String connType;

    /**
     * Starts as true, so DeviceConfigManager scans by default. When it is false, that manager's
     * startScan, stopScan and startBleConfig all return at once.
     */
    private static boolean bleScanAllowed = true;

    private static boolean bleScanStarted;

    private static boolean helpShown;

    private static String homeName;

    private static boolean needHelpPage;

    private static boolean configAllDms;

    private static boolean finishAfterConfig;

    private static boolean setWifiMode;

    private static String gwId;

    public static boolean isWifiReady() {
        // Ready only means a non-empty ssid has been stored. The password is not checked, so a
        // null password still counts as ready.
        return ssid != null && !ssid.isEmpty();
    }

    public static boolean isSetWifiMode() {
        return setWifiMode;
    }

    public static String getCurrentGwId() {
        return gwId;
    }

    public static void setCurrentGwId(String _gwId) {
        gwId = _gwId;
    }

    public static boolean isFinishAfterConfig() {
        return finishAfterConfig;
    }

    public static boolean isConfigAllDms() {
        return configAllDms;
    }

    public static void setConfigAllDms(boolean fromConfigAllDms) {
        configAllDms = fromConfigAllDms;
    }

    public static boolean getNeedHelpPage() {
        return needHelpPage;
    }

    public static void setNeedHelpPage(boolean need) {
        needHelpPage = need;
    }

    public static String getHomeName() {
        return homeName;
    }

    public static void setHomeName(String name) {
        homeName = name;
    }

    public static boolean getHelpShown() {
        return helpShown;
    }

    public static void setHelpShown(boolean shown) {
        helpShown = shown;
    }

    public static boolean getBleScanAllowed() {
        return bleScanAllowed;
    }

    public static void setBleScanAllowed(boolean scanAllowed) {
        bleScanAllowed = scanAllowed;
    }

    public static boolean getBleScanStarted() {
        return bleScanStarted;
    }

    public static void setBleScanStarted(boolean started) {
        bleScanStarted = started;
    }

    public static long getCurrentFamilyId() {
        // Asks the micro-service registry for the family service on every call, so the id is the
        // home that is current at the moment of the call.
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        return absFamilyService.getCurrentHomeId();
    }

    public static boolean supportsBluetooth() {
        // A null default adapter means the phone has no Bluetooth hardware. Whether Bluetooth is
        // switched on is a separate question, answered by isBleEnabled.
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    /**
     * Whether the phone's Bluetooth is switched on.
     */
    public static boolean isBleEnabled() {
        return LocationUtils.isBluetoothEnabled();
    }

    public static long getHomeId() {
        // Returns the same value as getCurrentFamilyId.
        return getCurrentFamilyId();
    }

    public static String getCurrentSsid() {
        return ssid;
    }

    public static void setCurrentSsid(String _ssid) {
        ssid = _ssid;
    }

    public static String getCurrentPass() {
        return password;
    }

    public static void setCurrentPass(String _password) {
        password = _password;
    }

    public static CategoryLevelThirdBean getCategoryInfo() {
        return categoryInfo;
    }

    public static void setCategoryInfo(CategoryLevelThirdBean _categoryInfo) {
        categoryInfo = _categoryInfo;
    }

    public static void setConnType(String _connType) {
        connType = _connType;
    }
}
