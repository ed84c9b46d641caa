/*
 * Runs the bind flow for the scan screen. It shows loading, asks the bind model to bind a GPRS or
 * NB device to the current home, and on success records the bound device and tells the view to
 * show a success fragment. On failure it hides loading and toasts the server message. It also
 * opens the scan page through UrlRouter and passes onDestroy on to the model.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.data.callback.IDataCallBack;
import com.tuya.smart.deviceconfig.data.imodel.IDeviceBindModel;
import com.tuya.smart.deviceconfig.tmobile.iview.IDeviceScanView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceMobileScanPresenter {

    private Context context;

    private IDeviceScanView view;

    private IDeviceBindModel model;

    public DeviceMobileScanPresenter(Context context, IDeviceScanView view) {
        this.context = context;
        this.view = view;
        // The presenter creates and owns the model and releases it in onDestroy.
        model = new DeviceBindModel();
    }

    public void bindGprsDevice(String imei) {
        view.showLoading();
        // The target home is looked up fresh from the family service on each bind.
        long homeId = ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByName(AbsFamilyService.class.getName())).getCurrentHomeId();
        model.bindGprsDevice(homeId, imei, BindParamUtils.getBindParam(), new IDataCallBack() {
            @Override
            public void onSuccess(Object result) {
                view.hideLoading();
                // The success result is treated as the new device id String. Its DeviceBean is
                // read from the SDK's cached data and stored in BindDeviceManager before the
                // success screen is shown.
                String deviceId = (String) result;
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                BindDeviceManager.getInstance().setBoundDevice(deviceBean);
                onDeviceBound();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                view.hideLoading();
                // errorCode is not used; only the message is shown.
                ToastHelper.showToast(context, errorMsg);
            }
        });
    }

    public void bindNbDevice(String imeiOrIccidOrPcode) {
        view.showLoading();
        long homeId = ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByName(AbsFamilyService.class.getName())).getCurrentHomeId();
        model.bindNbDevice(homeId, imeiOrIccidOrPcode , BindParamUtils.getBindParam(), new IDataCallBack() {
            @Override
            public void onSuccess(Object result) {
                view.hideLoading();
                String deviceId = (String) result;
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                BindDeviceManager.getInstance().setBoundDevice(deviceBean);
                onDeviceBound();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                view.hideLoading();
                ToastHelper.showToast(context, errorMsg);
            }
        });
    }

    public void openScanPage(String sourceFrom){
        Bundle bundle = new Bundle();
        // The source tag from the fragment, "gprs" or "nb_iot", goes under extra_source_from.
        bundle.putString("extra_source_from", sourceFrom);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "scan")
                .putExtras(bundle));
    }

    private void onDeviceBound() {
        BindDeviceSuccessFragment successFragment = new BindDeviceSuccessFragment();
        view.showFragment(successFragment);
    }

    public void onDestroy() {
        if (model != null)
            model.onDestroy();
    }
}
