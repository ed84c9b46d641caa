// Stand-in cloud's personal-centre APIs: the user's extra info, time zones and push switches per phone.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

final class PersonalApis {
    private PersonalApis() {
    }

    static void register(Cloud cloud) {
        Map<String, Integer> pushByDevice = new HashMap<>();
        cloud.register("user.ex.get", params -> {
            JSONObject ex = (JSONObject) JSON.toJSON(cloud.user);
            ex.put("nickname", cloud.user.getNickName());
            return ex;
        });
        cloud.register("timezone.list", params -> cloud.seed.getJSONArray("timezones"));
        cloud.register("push.status.get", params -> {
            JSONObject status = new JSONObject();
            status.put("isPushEnable", String.valueOf(pushByDevice.getOrDefault(deviceId(params), cloud.seed.getIntValue("pushEnable"))));
            return status;
        });
        cloud.register("push.status.save", params -> {
            pushByDevice.put(deviceId(params), (Integer) params.getPostData().get("status"));
            return true;
        });
    }

    private static String deviceId(com.tuya.smart.android.network.ApiParams params) throws CloudException {
        Object deviceId = params.getPostData().get("deviceId");
        if (deviceId == null) {
            throw new CloudException("PARAM_ILLEGAL", "no device id");
        }
        return (String) deviceId;
    }
}
