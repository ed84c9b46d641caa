package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The pairing module's cloud requests.
 */
public class DeviceBusinessApi extends Business {

    private static ApiParams params(String apiName) {
        ApiParams params = new ApiParams(apiName, "1.0");
        params.setSessionRequire(true);
        return params;
    }

    public void bindDeviceByUuid(String uuid, long gid, String timeZoneId, ResultListener<DeviceBean> listener) {
        ApiParams params = params("device.bind.uuid");
        params.putPostData("uuid", uuid);
        params.putPostData("timeZone", timeZoneId);
        params.setGid(gid);
        asyncRequest(params, DeviceBean.class, listener);
    }

    public void sendFeedback(String hdId, int hdType, int gage, List<Integer> modules, int[] tags, String content,
                             String contact, String images, long time, ResultListener<String> listener) {
        ApiParams params = params("feedback.add");
        params.putPostData("hdId", hdId);
        params.putPostData("hdType", hdType);
        params.putPostData("gage", gage);
        params.putPostData("modules", modules);
        params.putPostData("tags", tags);
        params.putPostData("content", content);
        params.putPostData("contact", contact);
        params.putPostData("images", images);
        params.putPostData("time", time);
        asyncRequest(params, String.class, listener);
    }
}
