package unnamed;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.camera.ScanCamera;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.bean.ScanBean;
import com.tuya.smart.deviceconfig.base.eventbus.event.QRCodeScanConfigEvent;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * The page of route "scan": a code read for a waiting page (extra_source_from) goes back to it on
 * the SDK's event bus; any other code is looked up in the cloud and acted on by ScanActionHandler.
 */
public class ScanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ScanCamera.view(this, this::onScanResult));
    }

    public void onScanResult(String code) {
        if (getIntent().hasExtra("extra_source_from")) {
            TuyaSdk.getEventBus().post(new QRCodeScanConfigEvent.ScanResultEvent(code));
            finish();
            return;
        }
        new DeviceBusinessApi().queryScanCode(code, new Business.ResultListener<ScanBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ScanBean bizResult, String apiName) {
                ToastHelper.showToast(ScanActivity.this, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ScanBean bizResult, String apiName) {
                ScanActionHandler.getInstance().handleScanAction(ScanActivity.this, bizResult.getActionName(),
                        JSON.toJSONString(bizResult.getActionData()), null);
            }
        });
    }
}
