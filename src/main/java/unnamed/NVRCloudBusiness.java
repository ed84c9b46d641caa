/*
 * Builds version "1.0" API requests that require a logged-in session and carry a device id, then
 * sends them asynchronously through the Business base class, which hands the parsed result to the
 * listener. The disk info, disk status, storage and sub-disk requests parse the reply as a JSON
 * object; the cloud URL request parses it as a list of CloudUrlBean.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.base.bean.CloudUrlBean;

import java.util.ArrayList;

/**
 * The cloud requests of the camera and video-recorder cloud-disk pages.
 */
public class NVRCloudBusiness extends Business {

    /**
     * Shared by every request; each caller adds its own extra post fields to the params this
     * returns.
     */
    private static ApiParams params(String apiName, String devId) {
        ApiParams params = new ApiParams(apiName, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        return params;
    }

    public void queryCloudUrl(ResultListener<ArrayList<CloudUrlBean>> listener) {
        // This request has no device, so null is passed as devId.
        asyncArrayList(params("camera.cloud.url", null), CloudUrlBean.class, listener);
    }

    public void queryDiskInfo(String devId, ResultListener<JSONObject> listener) {
        asyncRequest(params("camera.disk.info", devId), JSONObject.class, listener);
    }

    public void queryDiskStatus(String devId, ResultListener<JSONObject> listener) {
        asyncRequest(params("camera.disk.status", devId), JSONObject.class, listener);
    }

    public void queryStorageInfo(String devId, String storeType, ResultListener<JSONObject> listener) {
        ApiParams params = params("camera.storage.info", devId);
        params.putPostData("storeType", storeType);
        asyncRequest(params, JSONObject.class, listener);
    }

    public void setSubDiskOpen(String devId, String nodeId, Boolean open, ResultListener<JSONObject> listener) {
        ApiParams params = params("camera.disk.sub.open", devId);
        params.putPostData("nodeId", nodeId);
        // open is a boxed Boolean and is posted exactly as given.
        params.putPostData("open", open);
        asyncRequest(params, JSONObject.class, listener);
    }
}
