/*
 * Runs the pairing work of the search and Bluetooth pages through the SDK and reports found and
 * joined devices to the page's handler. Wi-Fi pairing first fetches a token for the current home
 * and starts only then; its ssid and password are kept so that retryConfig can run it again. Every
 * result is wrapped by bean() in a DeviceScanConfigBean, then in a Result, and posted by send()
 * with the message code of its source.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.tuya.sdk.config.presenter.TuyaActivator;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One Bluetooth pairing into the current home, with the Wi-Fi input when the device needs it; and
 * the multi-device search: devices joining over Wi-Fi (message 16), found over Bluetooth (32) and
 * joining through a gateway (48), each sent to the handler as a DeviceScanConfigBean.
 */
public class ConfigSession {
    /**
     * The config status given to each Bluetooth find; joined devices are posted with 4099 instead.
     */
    public static final int STATUS_FOUND = 4097;
    private final Handler handler;
    /**
     * Null until a token has arrived and a run was built; stopWifiConfig skips a null run.
     */
    private ITuyaActivator wifiRun;
    private ITuyaActivator subRun;
    private String ssid;
    private String password;

    public ConfigSession(Activity activity, Handler handler) {
        this.handler = handler;
    }

    /** The current home's gateways (category "wg"), which can search for sub-devices. */
    public List<DeviceBean> getGateways() {
        List<DeviceBean> gateways = new ArrayList<>();
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getHomeDeviceList(ActivatorUtils.getCurrentFamilyId())) {
            if ("wg".equals(device.getCategory())) {
                gateways.add(device);
            }
        }
        return gateways;
    }

    public void startWifiConfig(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        TuyaActivator.getInstance().getActivatorToken(ActivatorUtils.getCurrentFamilyId(), new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // The run pairs in EZ mode with the fetched token, and each device it brings in is
                // posted as message 16.
                wifiRun = TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder().setSsid(ssid).setPassword(password)
                        .setActivatorModel(ActivatorModelEnum.TY_EZ).setTimeOut(100).setToken(token).setListener(joined(16)));
                wifiRun.start();
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }

    public void stopWifiConfig() {
        if (wifiRun != null) {
            wifiRun.stop();
        }
    }

    public void startSearch() {
        // Scans for 60000 ms, and each find goes to found().
        TuyaHomeSdk.getBleOperator().startLeScan(60000, ScanType.SINGLE, this::found);
    }

    public void stopSearch() {
        TuyaHomeSdk.getBleOperator().stopLeScan();
    }

    public void startSubDeviceSearch(String gatewayId) {
        // The chosen gateway searches for its sub-devices, and each one that joins is posted as
        // message 48.
        subRun = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(new TuyaGwSubDevActivatorBuilder()
                .setDevId(gatewayId).setTimeOut(100).setListener(joined(48)));
        subRun.start();
    }

    public void stopSubDeviceSearch() {
        if (subRun != null) {
            subRun.stop();
        }
    }

    public void retryConfig() {
        // The Wi-Fi run restarts only if startWifiConfig ran before, and it uses the same network;
        // the Bluetooth scan restarts in every case.
        if (ssid != null) {
            stopWifiConfig();
            startWifiConfig(ssid, password);
        }
        startSearch();
    }

    /** A Bluetooth find is listed under the name the cloud gives its product, as the discovery popup does. */
    private void found(ScanDeviceBean scanned) {
        DeviceBean device = new DeviceBean();
        // The scan's uuid serves as the device id and also as the config id of the posted bean.
        device.setDevId(scanned.getUuid());
        device.setUuid(scanned.getUuid());
        device.setProductId(scanned.getProductId());
        new DeviceBusinessApi().queryProductInfo(scanned.getProductId(), scanned.getUuid(), scanned.getMac(), new Business.ResultListener<ProductInfoBean>() {
            @Override
            public void onFailure(BusinessResponse response, ProductInfoBean info, String apiName) {
                // A failed lookup still posts the find, only without a name.
                send(32, bean(device, scanned.getUuid(), STATUS_FOUND, scanned));
            }

            @Override
            public void onSuccess(BusinessResponse response, ProductInfoBean info, String apiName) {
                device.setName(info.getName());
                send(32, bean(device, scanned.getUuid(), STATUS_FOUND, scanned));
            }
        });
    }

    private ITuyaSmartActivatorListener joined(int what) {
        return new ITuyaSmartActivatorListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
            }

            @Override
            public void onActiveSuccess(DeviceBean device) {
                // The config id is the device id that the SDK gives, and no scan data goes with
                // it.
                send(what, bean(device, device.getDevId(), 4099, null));
            }

            @Override
            public void onStep(String step, Object data) {
            }
        };
    }

    private static DeviceScanConfigBean bean(DeviceBean device, String configId, int status, Object data) {
        DeviceScanConfigBean bean = new DeviceScanConfigBean();
        bean.setUuid(device.getUuid());
        bean.setDeviceConfigId(configId);
        bean.setConfigStatus(status);
        bean.setData(data);
        bean.setDeviceBean(device);
        return bean;
    }

    private void send(int what, DeviceScanConfigBean bean) {
        // Message.obtain takes a pooled message, and the handler receives the Result on its own
        // thread.
        Message.obtain(handler, what, new Result(bean)).sendToTarget();
    }

    public void startBleConfig(String uuid, String ssid, String password, String token, ITuyaBleConfigListener listener) {
        Map<String, Object> wifi = null;
        // A device paired over Bluetooth alone is started with no Wi-Fi map; with a network, the
        // map holds its ssid, password and token.
        if (ssid != null) {
            wifi = new HashMap<>();
            wifi.put("ssid", ssid);
            wifi.put("password", password);
            wifi.put("token", token);
        }
        // The device joins the current home, and progress and results go to the given listener,
        // not to the handler.
        TuyaHomeSdk.getBleManager().startBleConfig(ActivatorUtils.getCurrentFamilyId(), uuid, wifi, listener);
    }

    public void stopBleConfig(String uuid) {
        TuyaHomeSdk.getBleManager().stopBleConfig(uuid);
    }
}
