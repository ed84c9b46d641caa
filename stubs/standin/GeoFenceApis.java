// Stand-in cloud's geofence APIs: the fence list seeded from cloud.json, and the reported
// transitions, stored in Cloud.fenceReports.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

final class GeoFenceApis {
    private GeoFenceApis() {
    }

    static void register(Cloud cloud) {
        JSONArray fences = cloud.seed.getJSONArray("geofences");
        cloud.register("tuya.m.linkage.fence.query", params -> fences);
        cloud.register("tuya.m.linkage.pass.fence.report", params -> {
            Object fenceId = params.getPostData().get("fenceId");
            if (fences.stream().noneMatch(f -> ((JSONObject) f).getString("fenceId").equals(fenceId))) {
                throw new CloudException("FENCE_NOT_EXIST", "no geofence " + fenceId);
            }
            cloud.fenceReports.add(new HashMap<>(params.getPostData()));
            return true;
        });
    }
}
