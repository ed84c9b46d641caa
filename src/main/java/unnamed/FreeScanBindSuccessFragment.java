/*
 * Shows the last step of scan-based device pairing and decides how the host activity closes.
 * finishAndExit reads configType and configId from the host intent and resets ConfigFlowManager
 * when the type is 3. It closes at once if no devices were paired. Otherwise it returns result
 * code 2222 with the device ids, the ZigBee mesh id and the config data. When any paired device is
 * BLE mesh, it first routes a meshScan action and delays the result by 2 seconds through the
 * handler made in createPresenter; onDestroy cancels that pending work.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceSuccessView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class FreeScanBindSuccessFragment extends BindDeviceSuccessFragment {

    private Handler handler;

    /**
     * Also creates the Handler on the calling thread's looper, which finishAndExit later needs for
     * the delayed close.
     */
    @Override
    public DeviceSuccessPresenter createPresenter(Context context, IBindDeviceSuccessView iBindDeviceSuccessView) {
        handler = new Handler();
        return new BindSuccessPresenter(activity, this);
    }

    @Override
    public void finishAndExit() {
        //结束配网流程
        String configId = "";
        // Stays -1, so no flow reset happens, when the intent or the extra is missing.
        int configType = -1;
        if (activity.getIntent() != null) {
            configType = activity.getIntent().getIntExtra("configType", -1);
            configId = activity.getIntent().getStringExtra("configId");
        }
        if (configType == 3){
            ConfigFlowManager.getInstance().reset();
        }
        List<DevConfigFacadeBean> deviceList = deviceAdapter.getDeviceList();
        if (null == deviceList || deviceList.isEmpty()) {
            finishActivity();
        } else {
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("devType",configType);
            intent.putExtra("configId",configId);
            ArrayList<String> devIdArr = new ArrayList<>();
            // Only the first paired device decides meshId. It is set only if that device is known
            // locally and is a ZigBee sub-device; otherwise meshId stays "".
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceList.get(0).getDevId());
            String meshId = "";
            if (device != null) {
                if(device.isZigBeeSubDev()){
                    meshId = device.getMeshId();
                }
            }
            for (DevConfigFacadeBean facadeBean : deviceList) {
                devIdArr.add(facadeBean.getDevId());
            }
            intent.putExtra("meshId", meshId);
            intent.putStringArrayListExtra("config_success_id_list", devIdArr);
            if (hasBleMeshDevice(devIdArr)){
                Bundle bundle = new Bundle();
                bundle.putString("action", "meshScan");
                UrlRouter.execute(UrlRouter.build(activity, "meshAction", bundle));
                //延时2s关闭
                final Dialog dialog = DeviceManagementTracker.showLoadingDialog(activity);
                // The result and finish happen after 2000 ms, giving the meshScan route time to
                // run behind the loading dialog.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        activity.setResult(2222, intent);
                        finishActivity();
                    }
                }, 2000);
            } else {
                // Flags the result when the first paired device could not be found in local data.
                if(device == null){
                    intent.putExtra("device_already_bind",true);
                }
                activity.setResult(2222, intent);
                finishActivity();
            }
        }
    }

    /**
     * Returns true at the first id that resolves to a BLE mesh device; ids not found locally are
     * skipped, so an empty list gives false.
     */
    private boolean hasBleMeshDevice(ArrayList<String> devIdList){
        for (String devId : devIdList) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null && deviceBean.isBleMesh()){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending runnable, so the delayed result and finish cannot
            // run after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if(presenter != null){
            presenter.onDestroy();
        }
    }

    @Override
    protected String getFragmentTag() {
        return "FreeScanBindSuccessFragment";
    }
}
