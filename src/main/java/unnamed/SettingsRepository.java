/*
 * Cloud calls for account settings, the user's extra profile and one device's push status read and
 * saved, each sent through the Business base class and answered on the caller's listener.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuyasmart.stencil.bean.UserExBean;
import com.tuyasmart.stencil.bean.push.PushStatusBean;

public class SettingsRepository extends Business {

    public void fetchUserEx(ResultListener<UserExBean> listener) {
        asyncRequest(params("user.ex.get"), UserExBean.class, listener);
    }

    public void fetchPushStatus(String deviceId, ResultListener<PushStatusBean> listener) {
        ApiParams params = params("push.status.get");
        params.putPostData("deviceId", deviceId);
        asyncRequest(params, PushStatusBean.class, listener);
    }

    public void savePushSwitch(String deviceId, int status, ResultListener<Boolean> listener) {
        ApiParams params = params("push.status.save");
        params.putPostData("deviceId", deviceId);
        params.putPostData("status", status);
        asyncRequest(params, Boolean.class, listener);
    }

    private static ApiParams params(String apiName) {
        ApiParams params = new ApiParams(apiName, "1.0");
        // Every request here needs a logged-in session and uses API version 1.0.
        params.setSessionRequire(true);
        return params;
    }
}
