package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * What a bind request carries beside the device: the phone's time zone.
 */
public final class BindParamUtils {

    public static Map<String, Object> getBindParam() {
        Map<String, Object> param = new HashMap<>();
        param.put("timeZoneId", TimeZone.getDefault().getID());
        return param;
    }
}
