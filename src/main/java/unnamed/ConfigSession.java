package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * One Bluetooth pairing into the current home, with the Wi-Fi input when the device needs it.
 */
public class ConfigSession {

    public ConfigSession(Activity activity, Handler handler) {
    }

    public void startBleConfig(String uuid, String ssid, String password, String token, ITuyaBleConfigListener listener) {
        Map<String, Object> wifi = null;
        if (ssid != null) {
            wifi = new HashMap<>();
            wifi.put("ssid", ssid);
            wifi.put("password", password);
            wifi.put("token", token);
        }
        TuyaHomeSdk.getBleManager().startBleConfig(ActivatorUtils.getCurrentFamilyId(), uuid, wifi, listener);
    }

    public void stopBleConfig(String uuid) {
        TuyaHomeSdk.getBleManager().stopBleConfig(uuid);
    }
}
