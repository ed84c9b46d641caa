/*
 * Drives Bluetooth pairing of one device and turns the SDK's outcome into navigation. startConfig
 * reads the current home id from the family service and starts BLE config for deviceId, passing
 * this presenter as the listener. A success stores the bound device, records analytics and opens
 * the bind-success screen after a short delay. A failure whose error code is DEVICE_ALREADY_BIND
 * is recorded as a bind error and still leads to the success screen. Any other failure shows a
 * dialog that either closes the activity or fetches a help domain and shows help. stopConfig stops
 * the scan and closes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;
import com.tuya.smart.deviceconfig.discover.activity.DeviceBaseBindSuccessActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class BleConfigPresenter extends BaseBindPresenter implements ITuyaBleConfigListener {

    /**
     * Identifies the device for the whole session: startBleConfig, analytics and stopBleConfig all
     * use it.
     */
    private String deviceId;


    public BleConfigPresenter(Activity activity, Fragment fragment, IBindDeviceView iBindDeviceView, String deviceId) {
        super(activity, fragment, iBindDeviceView);
        this.deviceId = deviceId;
    }

    @Override
    public void startConfig() {
        super.startConfig();
        // Looks the family service up by interface name on each call. The home the device binds
        // into is whichever home is current when pairing starts.
        long homeId = ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId();
        TuyaHomeSdk.getBleManager().startBleConfig(homeId, deviceId, null, this);
        BindAnalytics.recordStart(deviceId);
    }

    /**
     * Left empty: this presenter reacts only to the ITuyaBleConfigListener callbacks below.
     */
    @Override
    protected void onActivated(String deviceId, String token) {

    }

    @Override
    protected void onConfigEnd() {

    }

    /**
     * Stores the device in BindDeviceManager before navigating. The success screen launched after
     * the delay can read it from there.
     */
    @Override
    public void onSuccess(DeviceBean deviceBean) {

        BindDeviceManager.getInstance().setBoundDevice(deviceBean);

        BindAnalytics.recordSuccess();
        BindAnalytics.recordEnd();

        // Posts to the main looper, so the navigation runs on the UI thread whatever thread
        // delivers onSuccess. The 500 ms delay runs after the bookkeeping above.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateToSuccess();
            }
        }, 500);

    }

    @Override
    public void onFail(String code, String msg, Object handle) {
        ConfigErrorBean configErrorBean = null;
        // handle is untyped, so anything other than a ConfigErrorBean (including null) is treated
        // as a generic failure.
        if (handle instanceof ConfigErrorBean) {
            configErrorBean = (ConfigErrorBean) handle;
        }
        // A device that is already bound is copied field by field into a one-element error list
        // for BindDeviceManager. The flow then goes to the success screen immediately, without the
        // 500 ms delay used on success. Every other code, or a missing bean, shows the failure
        // dialog.
        if (configErrorBean != null && TextUtils.equals(configErrorBean.errorCode, "DEVICE_ALREADY_BIND")) {
            ConfigErrorRespBean errorResp = new ConfigErrorRespBean();
            errorResp.setErrorCode(configErrorBean.errorCode);
            errorResp.setErrorMsg(configErrorBean.errorMsg);
            errorResp.setIconUrl(configErrorBean.iconUrl);
            errorResp.setId(configErrorBean.devId);
            errorResp.setName(configErrorBean.name);

            List<ConfigErrorRespBean> errorRespBeanList = new ArrayList<>();
            errorRespBeanList.add(errorResp);
            BindDeviceManager.getInstance().recordErrors(errorRespBeanList);

            navigateToSuccess();
        } else {
            showFailureDialog();
        }
    }


    /**
     * Used by both the success and the already-bound paths. It opens the bind-success screen
     * through ActivityLauncher with request value 0 and flag true.
     */
    private void navigateToSuccess() {
        Intent intent = new Intent(activity, DeviceBaseBindSuccessActivity.class);
        ActivityLauncher.launch(activity, intent, 0, true);
    }

    /**
     * The confirm button finishes the activity. The other button starts the help lookup and
     * returns false, while confirm returns true. The false argument is passed to the dialog helper
     * unchanged.
     */
    public void showFailureDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.bluetooth_on_failure)
                , activity.getString(R.string.bluetooth_on_failure_ex)
                , activity.getString(R.string.ty_ez_status_failed_know)
                , activity.getString(R.string.ty_ez_help)
                , false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        activity.finish();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        queryFaqDomain();
                        return false;
                    }
                });
    }


    /**
     * Asks the user service for the domain under biz code faq and key mesh4. The tracker started
     * here is stopped in both callbacks before the help dialog or error toast appears.
     */
    private void queryFaqDomain() {
        DeviceManagementTracker.start(activity);
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq"
                , "mesh4", new IQurryDomainCallback() {
                    @Override
                    public void onSuccess(final String domain) {
                        DeviceManagementTracker.stop();
                        openHelpUrl(domain);
                    }

                    @Override
                    public void onError(final String code, final String error) {
                        DeviceManagementTracker.stop();
                        ToastHelper.showToast(activity, error);
                    }
                });
    }

    private void openHelpUrl(String domain) {
        HelpDialogUtils.showDialog(activity, domain, activity.getString(R.string.ty_ez_help));
    }

    /**
     * Stops the BLE config for this device, then finishes the activity unless it is already
     * finishing. This avoids a second finish call.
     */
    @Override
    public void stopConfig() {
        TuyaHomeSdk.getBleManager().stopBleConfig(deviceId);
        if (!activity.isFinishing()) {
            activity.finish();
        }

    }
}
