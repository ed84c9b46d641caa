package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Whether the phone has a network connection.
 */
public final class NetworkUtils2 {

    public static boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) TuyaSdk.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
