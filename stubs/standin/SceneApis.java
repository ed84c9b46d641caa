// Stand-in cloud's scene APIs: a home's one-tap scenes and automations, the recommended (paged) and
// collected scenes, the guide banners, seeded from cloud.json's "scenes"; running a scene is logged
// in its "logs", switching an automation changes its "enabled".
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class SceneApis {
    private SceneApis() {
    }

    static void register(Cloud cloud) {
        JSONObject scenes = cloud.seed.getJSONObject("scenes");
        JSONArray list = scenes.getJSONArray("list");
        JSONArray recommended = scenes.getJSONArray("recommended");
        cloud.register("scene.list", params -> {
            JSONObject answer = new JSONObject();
            answer.put("maxCount", scenes.get("maxCount"));
            answer.put("list", new JSONArray());
            for (Object scene : list) {
                if (params.getPostData().get("homeId").equals(((JSONObject) scene).getLong("homeId"))) {
                    answer.getJSONArray("list").add(scene);
                }
            }
            answer.put("collections", scenes.get("collections"));
            return answer;
        });
        cloud.register("scene.recommend.list", params -> {
            int offset = Math.min((Integer) params.getPostData().get("offset"), recommended.size());
            int end = Math.min(offset + (Integer) params.getPostData().get("limit"), recommended.size());
            return recommended.subList(offset, end);
        });
        cloud.register("scene.detail", params -> find(scenes, params.getPostData().get("sceneId")));
        cloud.register("scene.execute", params -> {
            JSONObject scene = find(scenes, params.getPostData().get("sceneId"));
            if (!list.contains(scene) || !scene.getJSONArray("conditions").isEmpty()) {
                throw new CloudException("SCENE_NOT_MANUAL", "not a one-tap scene of the home");
            }
            JSONObject log = new JSONObject();
            log.put("sceneId", scene.get("id"));
            log.put("time", System.currentTimeMillis());
            scenes.getJSONArray("logs").add(log);
            return true;
        });
        cloud.register("scene.enable", params -> {
            JSONObject scene = find(scenes, params.getPostData().get("sceneId"));
            scene.put("enabled", params.getPostData().get("enabled"));
            return true;
        });
        cloud.register("scene.guide.banners", params -> scenes.get("guideBanners"));
    }

    private static JSONObject find(JSONObject scenes, Object sceneId) throws CloudException {
        for (String key : new String[]{"list", "recommended", "collections"}) {
            for (Object scene : scenes.getJSONArray(key)) {
                if (((JSONObject) scene).getString("id").equals(sceneId)) {
                    return (JSONObject) scene;
                }
            }
        }
        throw new CloudException("SCENE_NOT_EXIST", "no scene " + sceneId);
    }
}
