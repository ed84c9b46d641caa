/*
 * Drives the camera QR screen. It reads the credentials from the fragment's bundle, asks
 * CameraQrCodeModel for the code content, renders that as a bitmap sized to the screen, and hands
 * it to the view on the UI thread. It also opens the help page, starts the result screen in QC
 * mode, and destroys the SDK activator when torn down.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.camera.activity.CameraConfigHelpActivity;
import com.tuya.smart.deviceconfig.camera.view.ICameraView;
import com.tuya.smart.deviceconfig.data.callback.IDataCallBack;
import com.tuya.smart.deviceconfig.data.imodel.ICameraQRCodeModel;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;

public class CameraQrCodePresenter extends BasePresenter {

    private ICameraView view;

    private Activity activity;

    private ICameraQRCodeModel model;

    private String ssid;
    private String password;
    private String token;

    protected ITuyaCameraDevActivator activator;

    public CameraQrCodePresenter(Context context, ICameraView view, Bundle bundle) {
        super(context);
        this.view = view;
        // The context must be an Activity, because it is used for toasts, runOnUiThread and
        // finish.
        this.activity = (Activity) context;
        this.model = new CameraQrCodeModel();
        this.ssid = bundle.getString("camera_config_ssid");
        this.password = bundle.getString("camera_config_pass");
        this.token = bundle.getString("camera_config_token");
    }

    public void requestQrCode() {
        // The activator is kept so that onDestroy can release it.
        activator = model.createQrCode(ssid, password, token, new IDataCallBack() {
            @Override
            public void onSuccess(Object result) {
                onQrCodeLoaded((String) result);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // A failure only shows the message as a toast; the QR image stays empty.
                ToastHelper.showToast(activity, errorMessage);
            }
        });
    }

    public void openHelpPage(Context context){
        Intent intent = new Intent(context, CameraConfigHelpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void finishWithResult(){
        // Passes the same credentials to the config screen in QC mode. It then closes this
        // activity, so pressing back does not return to the code.
        DeviceConfigAndResultActivity.Companion.startConfig(activity, ssid, password, token, ConfigMode.QC);
        activity.finish();
    }


    public void onQrCodeLoaded(String qrCodeinfo) {

        // The code is the screen width minus a 50 dp margin. For example, a 1080 px screen at
        // density 3 gives 1080 - 150 = 930 px.
        int width = DensityUtils.getScreenWidth(activity) - DensityUtils.dip2px(activity, 50.0F);

        Bitmap bitmap = null;

        try {
            bitmap = QrCodeUtils.createQrCode(qrCodeinfo, width);
        } catch (QrCodeException e) {
            // An encoding failure is only printed. The bitmap stays null and is still handed to
            // the view.
            e.printStackTrace();
        }

        final Bitmap finalBitmap = bitmap;

        // Posted to the UI thread because the view must be updated there. The view check covers a
        // presenter that outlives its view.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) view.showQrCode(finalBitmap);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if requestQrCode never ran; otherwise this stops the SDK activator.
        if (activator != null) {
            activator.onDestroy();
        }
    }
}
