/*
 * Signs the current user out through the home SDK's user instance, and the outcome arrives on the
 * given callback.
 */
package unnamed;

import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class AccountLogout {
    public static void logout(ILogoutCallback callback) {
        TuyaHomeSdk.getUserInstance().logout(callback);
    }
}
