// Stand-in for the cloud's camera APIs (cloud address, cloud-disk status and storage), on the
// cloud's state.
package standin;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.ApiParams;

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
}
