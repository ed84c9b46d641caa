/*
 * Sends two kinds of device-binding request to the cloud API: one by pairing token and device id,
 * and one for cellular devices by code and type. Both require a logged-in session and attach the
 * home id as gid. Both pass the parsed CommonDeviceBean to the listener asynchronously.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.deviceconfig.base.bean.CommonDeviceBean;

import java.util.Map;

public class BindDeviceBusiness extends Business{


    public void bindDevice(long gid, String token, String devId, String timezoneId, ResultListener<CommonDeviceBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.user.bind", "1.0");
        // Marks the call as needing the user's session, so it is made on behalf of the logged-in
        // account.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", token);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("timeZone", timezoneId);
        apiParams.setGid(gid);
        asyncRequest(apiParams, CommonDeviceBean.class, listener);
    }

    /** Binds the cellular (GPRS or NB-IoT) device with this IMEI or code to the home gid. */
    public void bindMobileDevice(long gid, String code, String type, Map<String, Object> param, ResultListener<CommonDeviceBean> listener) {
        ApiParams apiParams = new ApiParams("device.mobile.bind", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("code", code);
        apiParams.putPostData("type", type);
        // Reads the time zone from the map under the key timeZoneId. A null map throws here,
        // before any request is sent.
        apiParams.putPostData("timeZone", param.get("timeZoneId"));
        apiParams.setGid(gid);
        asyncRequest(apiParams, CommonDeviceBean.class, listener);
    }
}
