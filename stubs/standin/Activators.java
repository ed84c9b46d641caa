// Stand-in for the vendor SDK's activator, Bluetooth and mesh managers and its wired-gateway search:
// each activator they hand out is a standin.Pairing that reports to the listener the app gave its builder.
package standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Activators {
    public static final Activators INSTANCE = new Activators();
    private final Map<String, Pairing> bleRuns = new HashMap<>();

    public ITuyaActivator newActivator(ActivatorBuilder b) {
        return wifi("wifi", b.ssid, b.password, b.token, b.timeOut, b.listener);
    }

    public ITuyaActivator newMultiActivator(ActivatorBuilder b) {
        return newActivator(b);
    }

    public ITuyaActivator newQRCodeDevActivator(TuyaQRCodeActivatorBuilder b) {
        Pairing p = smart("qr", b.listener);
        p.uuid = b.uuid;
        p.homeId = b.homeId;
        p.timeOutSeconds = b.timeOut;
        return p;
    }

    public Activators newTuyaGwActivator() {
        return this;
    }

    public ITuyaActivator newSubDevActivator(TuyaGwSubDevActivatorBuilder b) {
        Pairing p = smart("sub", b.listener);
        p.gatewayId = b.devId == null ? "" : b.devId;
        p.timeOutSeconds = b.timeOut;
        return p;
    }

    /** The search for wired gateways on the network: after a short delay, cloud.json's waiting gateways ("pairing", kind "gateway"). */
    public void searchGateways(ITuyaResultCallback<List<HgwBean>> callback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            List<HgwBean> found = new ArrayList<>();
            for (Object o : Cloud.get().seed.getJSONArray("pairing")) {
                if ("gateway".equals(((JSONObject) o).getString("kind"))) {
                    HgwBean gateway = new HgwBean();
                    gateway.setGwId(((JSONObject) o).getString("uuid"));
                    found.add(gateway);
                }
            }
            callback.onSuccess(found);
        }, Pairing.STEP_MS);
    }

    public ITuyaActivator newGwActivator(TuyaGwActivatorBuilder b) {
        Pairing p = smart("gateway", b.listener);
        p.token = b.token;
        p.uuid = b.hgwBean == null ? "" : b.hgwBean.getGwId();
        p.timeOutSeconds = b.timeOut;
        return p;
    }

    public ITuyaCameraDevActivator newCameraDevActivator(TuyaCameraActivatorBuilder b) {
        ITuyaSmartCameraActivatorListener l = b.listener;
        Pairing p = new Pairing("camera") {
            @Override
            protected void qrCode(String content) {
                l.onQRCodeSuccess(content);
            }

            @Override
            protected void found(DeviceBean device) {
            }

            @Override
            protected void bound(DeviceBean device) {
                l.onActiveSuccess(device);
            }

            @Override
            protected void failed(String code, String msg, DeviceBean device) {
                l.onError(code, msg);
            }
        };
        p.ssid = b.ssid;
        p.password = b.password;
        p.token = b.token;
        p.timeOutSeconds = b.timeOut;
        return p;
    }

    /** Bluetooth pairing of the device with this uuid; with Wi-Fi input it needs a token too. */
    public void startBleConfig(long homeId, String uuid, Map<String, Object> wifi, ITuyaBleConfigListener l) {
        Pairing p = new Pairing("ble") {
            @Override
            protected void found(DeviceBean device) {
            }

            @Override
            protected void bound(DeviceBean device) {
                l.onSuccess(device);
            }

            @Override
            protected void failed(String code, String msg, DeviceBean device) {
                ConfigErrorBean error = new ConfigErrorBean();
                error.errorCode = code;
                error.errorMsg = msg;
                if (device != null) {
                    error.devId = device.getDevId();
                    error.name = device.getName();
                    error.iconUrl = device.getIconUrl();
                }
                l.onFail(code, msg, error);
            }
        };
        p.homeId = homeId;
        p.uuid = uuid == null ? "" : uuid;
        if (wifi != null) {
            p.ssid = (String) wifi.get("ssid");
            p.password = (String) wifi.get("password");
            p.token = (String) wifi.get("token");
            if (p.token == null) {
                p.homeId = 0;
            }
        }
        bleRuns.put(p.uuid, p);
        p.start();
    }

    public void stopBleConfig(String uuid) {
        Pairing p = bleRuns.remove(uuid);
        if (p != null) {
            p.stop();
        }
    }

    /** Mesh devices join through the home's mesh, one after another, then the run finishes. */
    public ITuyaBlueMeshActivator newWifiActivator(TuyaBlueMeshActivatorBuilder b) {
        ITuyaBlueMeshActivatorListener l = b.listener;
        List<SearchDeviceBean> beans = b.searchDeviceBeans == null ? new ArrayList<>() : b.searchDeviceBeans;
        int[] left = {beans.size()};
        List<Pairing> runs = new ArrayList<>();
        for (SearchDeviceBean bean : beans) {
            Pairing p = new Pairing("mesh") {
                @Override
                protected void found(DeviceBean device) {
                }

                @Override
                protected void bound(DeviceBean device) {
                    l.onSuccess(bean.getMacAdress(), device);
                    done();
                }

                @Override
                protected void failed(String code, String msg, DeviceBean device) {
                    l.onError(bean.getMacAdress(), code, msg);
                    done();
                }

                private void done() {
                    if (--left[0] == 0) {
                        l.onFinish();
                    }
                }
            };
            p.homeId = b.blueMeshBean == null ? 0 : b.homeId;
            p.ssid = b.ssid;
            p.password = b.password;
            p.uuid = bean.getMacAdress() == null ? "" : bean.getMacAdress();
            runs.add(p);
        }
        return new ITuyaBlueMeshActivator() {
            @Override
            public void startActivator() {
                if (runs.isEmpty()) {
                    Cloud.get().post(l::onFinish);
                }
                for (Pairing p : runs) {
                    p.start();
                }
            }

            @Override
            public void stopActivator() {
                for (Pairing p : runs) {
                    p.stop();
                }
            }
        };
    }

    private static Pairing wifi(String kind, String ssid, String password, String token, long timeOut, ITuyaSmartActivatorListener l) {
        Pairing p = smart(kind, l);
        p.ssid = ssid == null ? "" : ssid;
        p.password = password;
        p.token = token;
        p.timeOutSeconds = timeOut;
        return p;
    }

    private static Pairing smart(String kind, ITuyaSmartActivatorListener l) {
        return new Pairing(kind) {
            @Override
            protected void found(DeviceBean device) {
                l.onStep("device_find", device.getDevId());
            }

            @Override
            protected void bound(DeviceBean device) {
                l.onStep("device_bind_success", device);
                l.onActiveSuccess(device);
            }

            @Override
            protected void failed(String code, String msg, DeviceBean device) {
                l.onError(code, msg);
            }
        };
    }
}
