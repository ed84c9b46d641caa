// Stand-in for the vendor's cloud: one in-memory state (user, homes, rooms, devices, groups)
// seeded from cloud.json beside this file. Every stand-in SDK call reads or changes it.
package standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.MultiControlBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import com.tuya.smart.android.network.ApiParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Cloud {
    private static Cloud instance;

    public final JSONObject seed;
    public User user;
    public final List<HomeBean> homes = new ArrayList<>();
    public long currentHomeId;
    /** Pairing tokens issued, with the home a device paired with each joins. */
    public final Map<String, Long> tokens = new HashMap<>();
    public final List<MultiControlBean> multiControls = new ArrayList<>();
    public final Set<Long> multiControlHomes = new HashSet<>();
    public final List<Map<String, Object>> fenceReports = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Api> apis = new HashMap<>();

    /** One API of the cloud: answers a request from the state, or refuses it. */
    public interface Api {
        Object answer(ApiParams params) throws CloudException;
    }

    private Cloud(JSONObject seed) {
        this.seed = seed;
        user = seed.getObject("user", User.class);
        homes.addAll(seed.getJSONArray("homes").toJavaList(HomeBean.class));
        currentHomeId = seed.getLongValue("currentHomeId");
        CloudApis.registerAll(this);
    }

    public void register(String apiName, Api api) {
        apis.put(apiName, api);
    }

    /** Answers a network request by its API name. */
    public Object call(ApiParams params) throws CloudException {
        Api api = apis.get(params.getApiName());
        if (api == null) {
            throw new CloudException("API_NOT_FOUND", "unknown API " + params.getApiName());
        }
        if (params.isSessionRequire() && user == null) {
            throw new CloudException("USER_SESSION_INVALID", "not signed in");
        }
        return api.answer(params);
    }

    public static synchronized Cloud get() {
        if (instance == null) {
            instance = new Cloud(load());
        }
        return instance;
    }

    /** Starts again from the seed data, as a fresh sign-in would. */
    public static synchronized void reset() {
        instance = null;
    }

    private static JSONObject load() {
        try (InputStream in = Cloud.class.getResourceAsStream("cloud.json")) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cloud.json unreadable", e);
        }
    }

    public HomeBean home(long homeId) {
        for (HomeBean home : homes) {
            if (home.getHomeId() == homeId) {
                return home;
            }
        }
        return null;
    }

    /** Answers on the main looper, as the SDK's callbacks do on a phone. */
    public void post(Runnable answer) {
        main.post(answer);
    }
}
