/*
 * Gives the signed-in user's temperature symbol: Fahrenheit only for unit code 2, otherwise
 * Celsius, including when nobody is signed in.
 */
package unnamed;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class TemperatureUnits {
    public static String getCurrent() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user != null && user.getTempUnit() == 2 ? "°F" : "°C";
    }
}
