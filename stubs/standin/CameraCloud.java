// Stand-in for the cloud's camera APIs (cloud address, cloud-disk status and storage), on the
// cloud's state.
package standin;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.ApiParams;

public final class CameraCloud {

    private CameraCloud() {
    }

    static void register(Cloud cloud) {
        cloud.register("camera.cloud.url", params -> cloud.seed.getJSONArray("cloudUrls"));
        cloud.register("camera.disk.info", params -> {
            JSONObject storage = disk(params).getJSONObject("storage").getJSONObject("nvrStor");
            JSONObject info = new JSONObject();
            info.put("total", storage.getLongValue("total"));
            info.put("used", storage.getLongValue("used"));
            info.put("free", storage.getLongValue("total") - storage.getLongValue("used"));
            return info;
        });
        cloud.register("camera.disk.status", params -> {
            JSONObject subDisks = disk(params).getJSONObject("subDisks");
            long open = subDisks.values().stream().filter(Boolean.TRUE::equals).count();
            JSONObject status = new JSONObject();
            status.put("openCount", open);
            status.put("diskCount", subDisks.size());
            return status;
        });
        cloud.register("camera.storage.info", params -> {
            JSONObject storage = disk(params).getJSONObject("storage").getJSONObject((String) params.getPostData().get("storeType"));
            if (storage == null) {
                throw new CloudException("STORAGE_NOT_FOUND", "no storage " + params.getPostData().get("storeType"));
            }
            return storage;
        });
        cloud.register("camera.disk.sub.open", params -> {
            JSONObject subDisks = disk(params).getJSONObject("subDisks");
            String nodeId = (String) params.getPostData().get("nodeId");
            if (!subDisks.containsKey(nodeId)) {
                throw new CloudException("NODE_NOT_FOUND", "no disk " + nodeId);
            }
            subDisks.put(nodeId, params.getPostData().get("open"));
            JSONObject answer = new JSONObject();
            answer.put("errorCode", "0");
            return answer;
        });
    }

    private static JSONObject disk(ApiParams params) throws CloudException {
        JSONObject disk = Cloud.get().seed.getJSONObject("cloudDisks").getJSONObject((String) params.getPostData().get("devId"));
        if (disk == null) {
            throw new CloudException("DEVICE_NOT_FOUND", "no cloud disk for " + params.getPostData().get("devId"));
        }
        return disk;
    }
}
