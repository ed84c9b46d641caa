/*
 * Binds a newly paired device to a home and reports its device id through IDataCallBack. Each path
 * first sends a bind request: by token, by uuid, or by cellular code. On success it queries the
 * device from the SDK data layer and reports the id from that query. Errors from either step go to
 * onFailure with their code and message. One BindDeviceBusiness handles the token and cellular
 * requests and is released in onDestroy.
 */
package unnamed;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.bean.CommonDeviceBean;
import com.tuya.smart.deviceconfig.data.callback.IDataCallBack;
import com.tuya.smart.deviceconfig.data.imodel.IDeviceBindModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class DeviceBindModel implements IDeviceBindModel {

    private BindDeviceBusiness bindBusiness;

    public DeviceBindModel() {
        bindBusiness = new BindDeviceBusiness();
    }

    @Override
    public void bindDevice(long gid, String token, String timeZoneId, final IDataCallBack dataCallBack) {
       // The token is sent both as the token and as the devId.
       bindBusiness.bindDevice(gid, token, token, timeZoneId, new Business.ResultListener<CommonDeviceBean>() {
           @Override
           public void onFailure(BusinessResponse bizResponse, CommonDeviceBean commonDeviceBean, String apiName) {
               // Server errors pass through unchanged as the business response's code and message.
               dataCallBack.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
           }

           @Override
           public void onSuccess(BusinessResponse bizResponse, CommonDeviceBean commonDeviceBean, String apiName) {
               // A success with no body becomes a failure with code 110110, the same code that
               // bindDeviceByUuid uses.
               if (commonDeviceBean == null) {
                   dataCallBack.onFailure("110110", "data is null");
                   return;
               }

               // A second request follows, so success is reported only once the device can be
               // queried. The id reported comes from that query, not from the bind response.
               TuyaHomeSdk.getDataInstance().queryDev(commonDeviceBean.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                   @Override
                   public void onSuccess(DeviceBean deviceBean) {
                       dataCallBack.onSuccess(deviceBean.getDevId());
                   }

                   @Override
                   public void onError(String errorCode, String errorMessage) {
                       dataCallBack.onFailure(errorCode, errorMessage);
                   }
               });
           }
       });
    }

    @Override
    public void bindDeviceByUuid(long gid, String uuid, String timeZoneId, final IDataCallBack dataCallBack) {
        // Uses a new DeviceBusinessApi for each call rather than the bindBusiness that onDestroy
        // releases.
        new DeviceBusinessApi().bindDeviceByUuid(uuid, gid, timeZoneId, new Business.ResultListener<DeviceBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceBean deviceBean, String apiName) {
                dataCallBack.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceBean deviceBean, String apiName) {
                if (deviceBean == null) {
                    dataCallBack.onFailure("110110", "data is null");
                    return;
                }
                // As in bindDevice, the id is reported only after the SDK data layer returns the
                // device.
                TuyaHomeSdk.getDataInstance().queryDev(deviceBean.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        dataCallBack.onSuccess(deviceBean.getDevId());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        dataCallBack.onFailure(errorCode, errorMessage);
                    }
                });
            }
        });
    }

    @Override
    public void bindGprsDevice(long gid, String imei, Map<String, Object> param, IDataCallBack dataCallBack) {
        // "gprs" and "nb" are the type values sent to the mobile bind request; the imei or code is
        // sent as its code.
        bindMobileDevice(gid, imei, "gprs", param, dataCallBack);
    }

    @Override
    public void bindNbDevice(long gid, String code, Map<String, Object> param, IDataCallBack dataCallBack) {
        bindMobileDevice(gid, code, "nb", param, dataCallBack);
    }

    /** Binds a cellular device by its code, then reports its device id as bindDevice does. */
    private void bindMobileDevice(long gid, String code, String type, Map<String, Object> param, final IDataCallBack dataCallBack) {
        bindBusiness.bindMobileDevice(gid, code, type, param, new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CommonDeviceBean commonDeviceBean, String apiName) {
                dataCallBack.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CommonDeviceBean commonDeviceBean, String apiName) {
                // Like the other paths, it queries the device before reporting its id.
                TuyaHomeSdk.getDataInstance().queryDev(commonDeviceBean.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        dataCallBack.onSuccess(deviceBean.getDevId());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        dataCallBack.onFailure(errorCode, errorMessage);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the shared business object used by bindDevice and the cellular paths.
        bindBusiness.onDestroy();
    }
}
