/*
 * Answers connection questions using Android system services, or the SDK's connection type for
 * Wi-Fi. isAvailable uses the SDK's application context, so it needs no context from the caller.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * The phone's network connection: whether it has one, whether it is on Wi-Fi, and whether that runs
 * on 5 GHz.
 */
public final class NetworkUtils {

    public static boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) TuyaSdk.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        // Compares against the literal "wifi" that the SDK reports for a Wi-Fi connection.
        return "wifi".equals(NetworkUtil.getNetConnType(context));
    }

    public static boolean is5GHzWifi(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getFrequency is in MHz, and anything above 4900 counts as 5 GHz: 2437 gives false, 5180
        // gives true.
        return manager != null && manager.getConnectionInfo() != null && manager.getConnectionInfo().getFrequency() > 4900;
    }
}
