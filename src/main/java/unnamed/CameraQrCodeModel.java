/*
 * Starts the SDK camera activator, which turns ssid, password and token into QR-code content. The
 * outcome goes to the caller's IDataCallBack: the code URL on success, or the error code and
 * message on failure. Activation-success events are ignored here. The activator is returned so the
 * caller can destroy it later.
 */
package unnamed;

import com.tuya.smart.deviceconfig.data.callback.IDataCallBack;
import com.tuya.smart.deviceconfig.data.imodel.ICameraQRCodeModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public class CameraQrCodeModel implements ICameraQRCodeModel {

    @Override
    public ITuyaCameraDevActivator createQrCode(String ssid, String password, String token, final IDataCallBack callback) {
        ITuyaCameraDevActivator activator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(new TuyaCameraActivatorBuilder()
                .setSsid(ssid)
                .setPassword(password)
                .setToken(token)
                .setListener(new ITuyaSmartCameraActivatorListener() {
                    @Override
                    public void onQRCodeSuccess(String qrcodeUrl) {
                        // What is passed on is the text to encode in the QR code, not an image;
                        // the presenter turns it into a bitmap.
                        callback.onSuccess(qrcodeUrl);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        callback.onFailure(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {

                    }
                }));
        // Generation starts only here, after the listener has been attached through the builder.
        activator.createQRCode();
        return activator;
    }
}
