/*
 * Wraps each cloud call of device pairing as an asynchronous request. params builds a version 1.0
 * request that needs a session, each method adds its post fields, and the answer is parsed into
 * the listener's type, through asyncArrayList when it is a list. The calls that add or bind a
 * device also set the home id as gid. The listener gets either the parsed result or the failing
 * response.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelTwoBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryResultBean;
import com.tuya.smart.deviceconfig.base.bean.CommonDeviceBean;
import com.tuya.smart.deviceconfig.base.bean.DevVirtualAdd;
import com.tuya.smart.deviceconfig.base.bean.ScanBean;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The pairing module's cloud requests.
 */
public class DeviceBusinessApi extends Business {

    /**
     * Every request here starts from this, with API version 1.0 and a session required, so these
     * calls need a logged-in user.
     */
    private static ApiParams params(String apiName) {
        ApiParams params = new ApiParams(apiName, "1.0");
        params.setSessionRequire(true);
        return params;
    }

    public void loadCategories(ResultListener<CategoryResultBean> listener) {
        // The whole answer is parsed as one CategoryResultBean.
        asyncRequest(params("device.category.list"), CategoryResultBean.class, listener);
    }

    public void loadLevelTwo(String level1Code, int mode, ResultListener<ArrayList<CategoryLevelTwoBean>> listener) {
        ApiParams params = params("device.category.level2");
        params.putPostData("level1Code", level1Code);
        // level1Code picks the first-level category and mode goes as given; the answer is a JSON
        // array read into CategoryLevelTwoBean items.
        params.putPostData("mode", mode);
        asyncArrayList(params, CategoryLevelTwoBean.class, listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void loadGuides(ResultListener<Map<String, JSONArray>> listener) {
        // The answer is parsed as a plain Map. The raw casts only fit it to the listener's type,
        // so the types of its values are not checked here.
        asyncRequest(params("device.config.guides"), (Class) Map.class, (ResultListener) listener);
    }

    public void queryProductInfo(String productId, String uuid, String mac, ResultListener<ProductInfoBean> listener) {
        ApiParams params = params("device.product.info");
        params.putPostData("productId", productId);
        params.putPostData("uuid", uuid);
        params.putPostData("mac", mac);
        // productId, uuid and mac all go as post data, as found() in ConfigSession passes them
        // from a Bluetooth scan.
        asyncRequest(params, ProductInfoBean.class, listener);
    }

    public void querySupportSearch(ResultListener<Boolean> listener) {
        asyncRequest(params("device.type.search.support"), Boolean.class, listener);
    }

    public void queryDevicesList(int pageNo, int pageSize, String keyword, ResultListener<PageDevicesBean> listener) {
        ApiParams params = params("device.type.search");
        // pageNo and pageSize select the page, and keyword goes with them.
        params.putPostData("pageNo", pageNo);
        params.putPostData("pageSize", pageSize);
        params.putPostData("keyword", keyword);
        asyncRequest(params, PageDevicesBean.class, listener);
    }

    public void reportChooseEvent(String eventData, ResultListener<Boolean> listener) {
        ApiParams params = params("device.choose.report");
        // eventData is sent as one text field, and the answer is parsed as a Boolean.
        params.putPostData("eventData", eventData);
        asyncRequest(params, Boolean.class, listener);
    }

    public void bindDeviceByUuid(String uuid, long gid, String timeZoneId, ResultListener<DeviceBean> listener) {
        ApiParams params = params("device.bind.uuid");
        params.putPostData("uuid", uuid);
        params.putPostData("timeZone", timeZoneId);
        // gid carries the home id, as in the other add and bind calls; timeZone is the given zone
        // id.
        params.setGid(gid);
        asyncRequest(params, DeviceBean.class, listener);
    }

    public void sendFeedback(String hdId, int hdType, int gage, List<Integer> modules, int[] tags, String content,
                             String contact, String images, long time, ResultListener<String> listener) {
        ApiParams params = params("feedback.add");
        params.putPostData("hdId", hdId);
        params.putPostData("hdType", hdType);
        params.putPostData("gage", gage);
        // modules and tags go as lists and the rest as single values; the answer is read as a
        // String.
        params.putPostData("modules", modules);
        params.putPostData("tags", tags);
        params.putPostData("content", content);
        params.putPostData("contact", contact);
        params.putPostData("images", images);
        params.putPostData("time", time);
        asyncRequest(params, String.class, listener);
    }

    public void queryScanCode(String code, ResultListener<ScanBean> listener) {
        ApiParams params = params("device.scan.code");
        // The code text goes as it is, and the answer is read as a ScanBean.
        params.putPostData("code", code);
        asyncRequest(params, ScanBean.class, listener);
    }

    public void queryProductByUuid(String uuid, ResultListener<ArrayList<CategoryLevelThirdBean>> listener) {
        ApiParams params = params("device.product.uuid");
        params.putPostData("uuid", uuid);
        // The answer is a JSON array read into product types for the uuid.
        asyncArrayList(params, CategoryLevelThirdBean.class, listener);
    }

    public void addVirtualDevice(long gid, String productId, String token, ResultListener<DevVirtualAdd> listener) {
        ApiParams params = params("device.virtual.add");
        params.putPostData("productId", productId);
        // token goes with productId, and gid sets the home.
        params.putPostData("token", token);
        params.setGid(gid);
        asyncRequest(params, DevVirtualAdd.class, listener);
    }

    public void bindDevice(String devId, long gid, String timeZoneId, ResultListener<DeviceBean> listener) {
        ApiParams params = params("device.bind.id");
        params.putPostData("devId", devId);
        params.putPostData("timeZone", timeZoneId);
        params.setGid(gid);
        asyncRequest(params, DeviceBean.class, listener);
    }

    public void addDevice(long gid, String uuid, String name, String timeZoneId, ResultListener<CommonDeviceBean> listener) {
        // uuid, name and timeZone go as post data, and the answer is read as a CommonDeviceBean.
        ApiParams params = params("device.add");
        params.putPostData("uuid", uuid);
        params.putPostData("name", name);
        params.putPostData("timeZone", timeZoneId);
        params.setGid(gid);
        asyncRequest(params, CommonDeviceBean.class, listener);
    }
}
