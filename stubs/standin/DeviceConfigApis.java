// Stand-in cloud's pairing-module APIs: device categories and types, pairing guides, product
// lookup, device-type search and the stored device-choice reports, all from the cloud's state.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DeviceConfigApis {
    /** The device-choice reports the cloud has stored, oldest first. */
    public final List<String> reports = new ArrayList<>();
    public static DeviceConfigApis current;
    private final JSONObject seed;

    private DeviceConfigApis(JSONObject seed) {
        this.seed = seed;
    }

    static void register(Cloud cloud) {
        DeviceConfigApis apis = new DeviceConfigApis(cloud.seed);
        current = apis;
        cloud.register("device.category.list", p -> apis.categories());
        cloud.register("device.category.level2", p -> apis.level2((String) p.getPostData().get("level1Code")));
        cloud.register("device.config.guides", p -> seed(cloud, "guides"));
        cloud.register("device.product.info", p -> apis.product((String) p.getPostData().get("productId")));
        cloud.register("device.type.search.support", p -> cloud.seed.getBooleanValue("searchSupported"));
        cloud.register("device.type.search", p -> apis.search(p.getPostData()));
        cloud.register("device.choose.report", p -> apis.reports.add((String) p.getPostData().get("eventData")));
    }

    private static Object seed(Cloud cloud, String key) {
        return cloud.seed.get(key);
    }

    private List<JSONObject> types() {
        return seed.getJSONArray("deviceTypes").toJavaList(JSONObject.class);
    }

    private Object categories() throws CloudException {
        JSONArray level1 = seed.getJSONArray("categories");
        if (level1.isEmpty()) {
            throw new CloudException("DATA_EMPTY", "no categories");
        }
        List<JSONObject> gateways = new ArrayList<>();
        for (JSONObject type : types()) {
            if (type.getBooleanValue("gateway")) {
                gateways.add(type);
            }
        }
        JSONObject result = new JSONObject();
        result.put("level1List", level1);
        result.put("defaultLevel2List", level2(level1.getJSONObject(0).getString("level1Code")));
        result.put("defaultWglist", gateways);
        return result;
    }

    private List<JSONObject> level2(String level1Code) {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject type : types()) {
            if (type.getString("level1Code").equals(level1Code)) {
                JSONObject group = groups.computeIfAbsent(type.getString("level2Name"), name -> {
                    JSONObject g = new JSONObject();
                    g.put("name", name);
                    g.put("thirdList", new JSONArray());
                    return g;
                });
                group.getJSONArray("thirdList").add(type);
            }
        }
        return new ArrayList<>(groups.values());
    }

    private Object product(String productId) throws CloudException {
        for (JSONObject type : types()) {
            if (type.getString("productId").equals(productId)) {
                return type;
            }
        }
        throw new CloudException("PRODUCT_NOT_EXIST", "unknown product " + productId);
    }

    private Object search(Map<String, Object> query) {
        String keyword = String.valueOf(query.get("keyword")).toLowerCase(Locale.ROOT);
        int pageNo = (Integer) query.get("pageNo");
        int pageSize = (Integer) query.get("pageSize");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject type : types()) {
            if (type.getString("name").toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(type);
            }
        }
        JSONObject page = new JSONObject();
        page.put("total", found.size());
        int from = Math.min(found.size(), Math.max(0, pageNo - 1) * pageSize);
        page.put("datas", found.subList(from, Math.min(found.size(), from + pageSize)));
        return page;
    }
}
