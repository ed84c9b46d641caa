// Stand-in for the cameras reached over the vendor's camera SDK (their hotspot mode) and for the
// cloud's camera APIs (cloud address, cloud-disk status and storage), on the cloud's state.
package standin;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.ApiParams;

import java.util.function.Consumer;

public final class CameraCloud {

    private CameraCloud() {
    }

    static void register(Cloud cloud) {
        cloud.register("camera.cloud.url", p -> cloud.seed.getJSONArray("cloudUrls"));
        cloud.register("camera.disk.info", p -> {
            JSONObject storage = disk(p).getJSONObject("storage").getJSONObject("nvrStor");
            JSONObject info = new JSONObject();
            info.put("total", storage.getLongValue("total"));
            info.put("used", storage.getLongValue("used"));
            info.put("free", storage.getLongValue("total") - storage.getLongValue("used"));
            return info;
        });
        cloud.register("camera.disk.status", p -> {
            JSONObject subDisks = disk(p).getJSONObject("subDisks");
            long open = subDisks.values().stream().filter(Boolean.TRUE::equals).count();
            JSONObject status = new JSONObject();
            status.put("openCount", open);
            status.put("diskCount", subDisks.size());
            return status;
        });
        cloud.register("camera.storage.info", p -> {
            JSONObject storage = disk(p).getJSONObject("storage").getJSONObject((String) p.getPostData().get("storeType"));
            if (storage == null) {
                throw new CloudException("STORAGE_NOT_FOUND", "no storage " + p.getPostData().get("storeType"));
            }
            return storage;
        });
        cloud.register("camera.disk.sub.open", p -> {
            JSONObject subDisks = disk(p).getJSONObject("subDisks");
            String nodeId = (String) p.getPostData().get("nodeId");
            if (!subDisks.containsKey(nodeId)) {
                throw new CloudException("NODE_NOT_FOUND", "no disk " + nodeId);
            }
            subDisks.put(nodeId, p.getPostData().get("open"));
            JSONObject answer = new JSONObject();
            answer.put("errorCode", "0");
            return answer;
        });
    }

    private static JSONObject disk(ApiParams p) throws CloudException {
        JSONObject disk = Cloud.get().seed.getJSONObject("cloudDisks").getJSONObject((String) p.getPostData().get("devId"));
        if (disk == null) {
            throw new CloudException("DEVICE_NOT_FOUND", "no cloud disk for " + p.getPostData().get("devId"));
        }
        return disk;
    }

    private static JSONObject camera(String devId) {
        return Cloud.get().seed.getJSONObject("cameras").getJSONObject(devId);
    }

    /** Whether the camera can run its own hotspot; null when there is no such camera. */
    public static Boolean isApSupported(String devId) {
        JSONObject camera = camera(devId);
        return camera == null ? null : camera.getBoolean("apSupported");
    }

    /** The camera answers with its hotspot state, as JSON; an unknown camera answers nothing. */
    public static void requestApInfo(String devId, Consumer<String> answer) {
        JSONObject camera = camera(devId);
        if (camera != null) {
            JSONObject state = new JSONObject(camera);
            state.remove("appwd");
            Cloud.get().post(() -> answer.accept(state.toJSONString()));
        }
    }

    /** Switches the camera's hotspot on (with a name and a password of 8 or more) or off. */
    public static void setApConfig(String devId, String json, Consumer<String> answer) {
        JSONObject camera = camera(devId);
        JSONObject config = JSONObject.parseObject(json);
        int enable = config.getIntValue("ap_enable");
        String ssid = config.getString("ap_ssid");
        String pwd = config.getString("ap_pwd");
        boolean ok = camera != null && (enable == 0 || (ssid != null && !ssid.isEmpty() && pwd != null && pwd.length() >= 8));
        if (ok) {
            camera.put("is_ap", enable);
            camera.put("ap_enable", enable);
            camera.put("ap_status", enable == 1 ? 2 : 3);
            if (enable == 1) {
                camera.put("apssid", ssid);
                camera.put("appwd", pwd);
            }
        }
        JSONObject result = new JSONObject();
        result.put("ap_enable", enable);
        result.put("errcode", ok ? 0 : 1);
        Cloud.get().post(() -> answer.accept(result.toJSONString()));
    }
}
