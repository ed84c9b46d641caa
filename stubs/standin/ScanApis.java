// Stand-in cloud's scan side: tells what a scanned code means and adds the devices it names
// (cellular, by id or uuid, and virtual ones) to a home, from the cloud's state.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

final class ScanApis {
    private ScanApis() {
    }

    static void register(Cloud cloud) {
        cloud.register("device.scan.code", p -> {
            Object action = cloud.seed.getJSONObject("scanCodes").get(p.getPostData().get("code"));
            if (action == null) {
                throw new CloudException("QRCODE_INVALID", "unknown code");
            }
            return action;
        });
        cloud.register("device.product.uuid", p -> {
            JSONArray list = new JSONArray();
            list.add(product(cloud, unbound(cloud, "uuid", p.getPostData().get("uuid")).getString("productId")));
            return list;
        });
        cloud.register("device.virtual.add", p -> {
            JSONObject product = product(cloud, (String) p.getPostData().get("productId"));
            HomeBean home = home(cloud, p.getGid());
            JSONObject entry = new JSONObject();
            entry.put("devId", "vdev-" + product.getString("productId") + "-" + (home.getDeviceList().size() + 1));
            entry.put("name", product.getString("name"));
            entry.put("productId", product.getString("productId"));
            return add(home, entry);
        });
        cloud.register("device.bind.id", p -> add(home(cloud, p.getGid()), unbound(cloud, "devId", p.getPostData().get("devId"))));
        cloud.register("device.add", p -> {
            JSONObject entry = (JSONObject) unbound(cloud, "uuid", p.getPostData().get("uuid")).clone();
            entry.put("name", p.getPostData().get("name"));
            return add(home(cloud, p.getGid()), entry);
        });
    }

    private static JSONObject product(Cloud cloud, String productId) throws CloudException {
        for (JSONObject type : cloud.seed.getJSONArray("deviceTypes").toJavaList(JSONObject.class)) {
            if (type.getString("productId").equals(productId)) {
                return type;
            }
        }
        throw new CloudException("PRODUCT_NOT_EXIST", "unknown product " + productId);
    }

    private static JSONObject unbound(Cloud cloud, String key, Object value) throws CloudException {
        for (JSONObject entry : cloud.seed.getJSONArray("unboundDevices").toJavaList(JSONObject.class)) {
            if (entry.getString(key).equals(value)) {
                return entry;
            }
        }
        throw new CloudException("DEVICE_NOT_FOUND", "no device " + value);
    }

    private static HomeBean home(Cloud cloud, long homeId) throws CloudException {
        HomeBean home = cloud.home(homeId);
        if (home == null) {
            throw new CloudException("HOME_NOT_FOUND", "no home " + homeId);
        }
        return home;
    }

    private static JSONObject add(HomeBean home, JSONObject entry) throws CloudException {
        if (DeviceCloud.device(entry.getString("devId")) != null) {
            throw new CloudException("DEVICE_ALREADY_BIND", "the device is already bound");
        }
        DeviceBean device = new DeviceBean();
        device.devId = entry.getString("devId");
        device.uuid = entry.getString("uuid");
        device.name = entry.getString("name");
        device.productId = entry.getString("productId");
        device.isOnline = true;
        home.getDeviceList().add(device);
        return entry;
    }
}
