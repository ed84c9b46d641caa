/*
 * Starts device pairing through several kinds of SDK activator: camera, AP mode, EZ mode,
 * Bluetooth with or without Wi‑Fi credentials, QR-code uuid, gateway sub-device, gateway, and
 * Bluetooth mesh. Each flow turns its SDK callbacks into the inherited resultSuccess/resultError
 * calls with result codes 1, 2, 3 and 4. Before a result is posted, successful devices, and some
 * errors, are recorded on the shared BindDeviceManager singleton. The activator started last of
 * each kind is kept in a field, so stopActivators and onDestroy can reach it later. Starting
 * another flow of the same kind replaces that field's reference.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.deviceconfig.base.bean.MeshUiBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceActivator extends BaseConfigModel {

    private Context context;
    /**
     * Shared by the AP, EZ, QR-code, sub-device and gateway flows. Whichever of these was started
     * last is the one that stopActivators and onDestroy act on.
     */
    private ITuyaActivator activator;
    private ITuyaCameraDevActivator cameraActivator;
    /**
     * Set by both Bluetooth config methods. It stays null until one of them runs, and
     * stopActivators calls stopBleConfig only when it is non-empty.
     */
    private String bleDeviceId;
    /**
     * Set by startBlueMeshActivator and stopped by stopActivators through stopActivator rather
     * than stop.
     */
    private ITuyaBlueMeshActivator blueMeshActivator;

    public DeviceActivator(Context context, SafeHandler handler) {
        super(context, handler);
        this.context = context;
    }


    /**
     * The activator is stored in cameraActivator before start(), so stopActivators can reach it
     * while pairing runs. This listener has no step callback, so only result 3 or error 4 is
     * posted, and onQRCodeSuccess is ignored.
     */
    public void startCameraActivator(String ssid, String password, String token, long time) {

        cameraActivator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(new TuyaCameraActivatorBuilder().setContext(context).setSsid(ssid).setPassword(password).setToken(token)
                .setTimeOut(time).setListener(new ITuyaSmartCameraActivatorListener() {
                    @Override
                    public void onQRCodeSuccess(String qrCode) {
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Error code "1007" is not reported as a failure. It is recorded on
                        // BindDeviceManager and then posted as result 3, the same code a real
                        // activation uses, but with an empty device id.
                        if ("1007".equals(errorCode)) {
                            BindDeviceManager.getInstance().recordError(errorCode, errorMsg);
                            resultSuccess(3, "");
                        } else {
                            resultError(4, errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        // The device is recorded before the result is posted. The id sent with
                        // result 3 is the one from the same DeviceBean.
                        BindDeviceManager.getInstance().recordDevice(devResp);
                        resultSuccess(3, devResp.getDevId());

                    }

                }));
        cameraActivator.start();
    }

    /**
     * AP-mode flow built with newActivator and TY_AP. Error and success handling match
     * startCameraActivator, and onStep adds progress results 1 and 2.
     */
    public void startApActivator(String ssid, String password, String token, long time) {
        activator = TuyaHomeSdk.getActivatorInstance().newActivator(new ActivatorBuilder().setSsid(ssid).setContext(context).setPassword(password)
                .setActivatorModel(ActivatorModelEnum.TY_AP).setTimeOut(time).setToken(token).setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if ("1007".equals(errorCode)) {
                            BindDeviceManager.getInstance().recordError(errorCode, errorMsg);
                            resultSuccess(3, "");
                        } else {
                            resultError(4, errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        BindDeviceManager.getInstance().recordDevice(devResp);
                        resultSuccess(3, devResp.getDevId());
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        // "device_find" forwards the raw step data as result 1.
                        // "device_bind_success" casts the data to DeviceBean and posts its id as
                        // result 2. Any other step string posts nothing.
                        switch (step) {
                            case "device_find":
                                resultSuccess(1, data);
                                break;
                            case "device_bind_success":
                                resultSuccess(2, ((DeviceBean) data).getDevId());
                        }
                    }
                }));
        activator.start();
    }


    /**
     * EZ-mode flow. It has the same callbacks as startApActivator but is built with
     * newMultiActivator and TY_EZ, and is stored in the same activator field.
     */
    public void startEzActivator(String ssid, String password, String token, long time) {

        activator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder().setSsid(ssid).setContext(context).setPassword(password)
                .setActivatorModel(ActivatorModelEnum.TY_EZ).setTimeOut(time).setToken(token).setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if ("1007".equals(errorCode)) {
                            BindDeviceManager.getInstance().recordError(errorCode, errorMsg);
                            resultSuccess(3, "");
                        } else {
                            resultError(4, errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        BindDeviceManager.getInstance().recordDevice(devResp);
                        resultSuccess(3, devResp.getDevId());
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        switch (step) {
                            case "device_find":
                                resultSuccess(1, data);
                                break;
                            case "device_bind_success":
                                resultSuccess(2, ((DeviceBean) data).getDevId());
                        }
                    }
                }));
        activator.start();
    }

    /**
     * Bluetooth pairing that also passes Wi‑Fi credentials to the SDK as a map keyed "ssid",
     * "password" and "token". The home id comes from ActivatorUtils, not from a parameter.
     */
    public void startBleConfigWithToken(String ssid, String password, String token, String bluetoothDeviceId) {
        // Kept before the config starts, so stopActivators can cancel this Bluetooth config by
        // device id.
        this.bleDeviceId = bluetoothDeviceId;
        Map<String, Object> map = new HashMap<>();
        map.put("ssid", ssid);
        map.put("password", password);
        map.put("token", token);

        TuyaHomeSdk.getBleManager().startBleConfig(ActivatorUtils.getHomeId(), bluetoothDeviceId, map, new ITuyaBleConfigListener() {

            @Override
            public void onSuccess(DeviceBean bean) {
                BindDeviceManager.getInstance().recordDevice(bean);
                resultSuccess(2, bean.getDevId());
                resultSuccess(3, bean.getDevId());
            }

            @Override
            public void onFail(String code, String msg, Object handle) {
                ConfigErrorBean configErrorBean = null;
                // handle is declared as Object. Only a ConfigErrorBean carries the details used
                // below; any other value, null included, goes to the error branch.
                if (handle instanceof ConfigErrorBean) {
                    configErrorBean = (ConfigErrorBean) handle;
                }
                // A device that is already bound is turned into a one-element ConfigErrorRespBean
                // list for recordErrors. Results 2 and 3 are then posted with that device's id, as
                // if pairing had succeeded.
                if (configErrorBean != null && TextUtils.equals(configErrorBean.errorCode, "DEVICE_ALREADY_BIND")) {
                    ConfigErrorRespBean respBean = new ConfigErrorRespBean();
                    respBean.setErrorCode(configErrorBean.errorCode);
                    respBean.setErrorMsg(configErrorBean.errorMsg);
                    respBean.setIconUrl(configErrorBean.iconUrl);
                    respBean.setId(configErrorBean.devId);
                    respBean.setName(configErrorBean.name);
                    List<ConfigErrorRespBean> list = new ArrayList<>();
                    list.add(respBean);
                    BindDeviceManager.getInstance().recordErrors(list);
                    resultSuccess(2, configErrorBean.devId);
                    resultSuccess(3, configErrorBean.devId);
                } else {
                    // Any other failure posts result 4 with the SDK code and an empty message; msg
                    // is not forwarded.
                    resultError(4, code, "");
                }
            }
        });

        // Result 1 is posted with null data straight after startBleConfig is called, not from a
        // listener callback.
        resultSuccess(1, null);
    }


    /**
     * Bluetooth-only pairing. The callbacks match startBleConfigWithToken, but the caller supplies
     * the home id and a null map is passed instead of Wi‑Fi parameters.
     */
    public void startBleConfig(long homeId, String bluetoothDeviceId) {
        this.bleDeviceId = bluetoothDeviceId;
        TuyaHomeSdk.getBleManager().startBleConfig(homeId, bluetoothDeviceId, null, new ITuyaBleConfigListener() {

            @Override
            public void onSuccess(DeviceBean bean) {
                BindDeviceManager.getInstance().recordDevice(bean);
                resultSuccess(2, bean.getDevId());
                resultSuccess(3, bean.getDevId());
            }

            @Override
            public void onFail(String code, String msg, Object handle) {
                ConfigErrorBean configErrorBean = null;
                if (handle instanceof ConfigErrorBean) {
                    configErrorBean = (ConfigErrorBean) handle;
                }
                if (configErrorBean != null && TextUtils.equals(configErrorBean.errorCode, "DEVICE_ALREADY_BIND")) {
                    ConfigErrorRespBean respBean = new ConfigErrorRespBean();
                    respBean.setErrorCode(configErrorBean.errorCode);
                    respBean.setErrorMsg(configErrorBean.errorMsg);
                    respBean.setIconUrl(configErrorBean.iconUrl);
                    respBean.setId(configErrorBean.devId);
                    respBean.setName(configErrorBean.name);
                    List<ConfigErrorRespBean> list = new ArrayList<>();
                    list.add(respBean);
                    BindDeviceManager.getInstance().recordErrors(list);
                    resultSuccess(2, configErrorBean.devId);
                    resultSuccess(3, configErrorBean.devId);
                } else {
                    resultError(4, code, "");
                }
            }
        });

        resultSuccess(1, null);
    }

    /**
     * QR-code flow keyed by the device uuid and the home id from ActivatorUtils. The activator is
     * stored in the shared activator field.
     */
    public void startQrCodeActivator(String uuid, long time) {

        activator = TuyaHomeSdk.getActivatorInstance().newQRCodeDevActivator(new TuyaQRCodeActivatorBuilder().setUuid(uuid).setHomeId(ActivatorUtils.getHomeId()).setContext(context)
                .setTimeOut(time).setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        BindDeviceManager.getInstance().recordError(errorCode, errorMsg);
                        resultError(4, errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        BindDeviceManager.getInstance().recordDevice(devResp);
                        resultSuccess(3, devResp.getDevId());
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        switch (step) {
                            case "device_find":
                                resultSuccess(1, data);
                                break;
                            case "device_bind_success":
                                resultSuccess(2, ((DeviceBean) data).getDevId());
                        }
                    }
                }));

        activator.start();
    }

    /**
     * Sub-device flow for the gateway given by devId. The listener is set on the builder first,
     * and the activator built from it is stored in the shared field.
     */
    public void startSubDeviceActivator(String devId, long time) {

        TuyaGwSubDevActivatorBuilder builder = new TuyaGwSubDevActivatorBuilder();
        builder.setDevId(devId).setTimeOut(time).setListener(new ITuyaSmartActivatorListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if ("1007".equals(errorCode)) {
                    BindDeviceManager.getInstance().recordError(errorCode, errorMsg);
                    resultSuccess(3, "");
                } else {
                    resultError(4, errorCode, errorMsg);
                }
            }

            @Override
            public void onActiveSuccess(DeviceBean devResp) {
                BindDeviceManager.getInstance().recordDevice(devResp);
                resultSuccess(3, devResp.getDevId());
            }

            @Override
            public void onStep(String step, Object data) {
                switch (step) {
                    case "device_find":
                        resultSuccess(1, data);
                        break;
                    case "device_bind_success":
                        resultSuccess(2, ((DeviceBean) data).getDevId());
                }
            }
        });


        activator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(builder);
        activator.start();

    }

    /**
     * Gateway flow driven by a token and an HgwBean. Its callbacks mirror startApActivator,
     * including the "1007" handling.
     */
    public void startGatewayActivator(String token, HgwBean hgwBean, long time) {
        TuyaGwActivatorBuilder builder = new TuyaGwActivatorBuilder();
        builder.setContext(context).setToken(token).setHgwBean(hgwBean).setTimeOut(time).setListener(new ITuyaSmartActivatorListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if ("1007".equals(errorCode)) {
                    BindDeviceManager.getInstance().recordError(errorCode, errorMsg);
                    resultSuccess(3, "");
                } else {
                    resultError(4, errorCode, errorMsg);
                }
            }

            @Override
            public void onActiveSuccess(DeviceBean devResp) {
                BindDeviceManager.getInstance().recordDevice(devResp);
                resultSuccess(3, devResp.getDevId());
            }

            @Override
            public void onStep(String step, Object data) {
                switch (step) {
                    case "device_find":
                        resultSuccess(1, data);
                        break;
                    case "device_bind_success":
                        resultSuccess(2, ((DeviceBean) data).getDevId());
                }
            }
        });
        activator = TuyaHomeSdk.getActivatorInstance().newGwActivator(builder);
        activator.start();
    }


    /**
     * Mesh flow, which needs the current home's first mesh. When there is none, it posts result 4
     * with empty code and message and starts nothing.
     */
    public void startBlueMeshActivator(String ssid, String password, List<SearchDeviceBean> searchDeviceBeans) {
        BlueMeshBean meshBean = getHomeMeshBean();
        if (meshBean == null) {
            resultError(4, "", "");
            return;
        }
        // Holds one MeshUiBean per device that succeeds. It is final so the anonymous listener can
        // add to it across callbacks until onFinish.
        final List<MeshUiBean> meshUiBeans = new ArrayList<>();
        TuyaBlueMeshActivatorBuilder builder = new TuyaBlueMeshActivatorBuilder();
        // The home id comes from FamilyManager, the same source getHomeMeshBean uses, so the mesh
        // and the home id refer to the same home.
        builder.setWifiSsid(ssid).setWifiPassword(password).setSearchDeviceBeans(searchDeviceBeans).setVersion("2.2")
                .setBlueMeshBean(meshBean).setHomeId(FamilyManager.getInstance().getHomeId()).setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
            @Override
            public void onSuccess(String mac, DeviceBean deviceBean) {
                MeshUiBean meshUiBean = new MeshUiBean(deviceBean.getName(), deviceBean.getDevId(), deviceBean.getIconUrl(), deviceBean.getNodeId());
                meshUiBeans.add(meshUiBean);
                // Each device's success posts results 1 and 2 with its id. Result 3 waits for
                // onFinish.
                resultSuccess(1, deviceBean.getDevId());
                resultSuccess(2, deviceBean.getDevId());
            }

            @Override
            public void onError(String mac, String code, String msg) {
                // Per-device errors are only logged and post no result, so a run where some
                // devices fail still ends in result 3.
                L.d("startMeshGwConfig", "mac:" + mac + "   errorCode: " + code + " errorMsg: " + msg);
            }

            @Override
            public void onFinish() {
                L.d("startMeshGwConfig", "subDevBean onFinish: ");
                // Example: three devices searched, two succeed, and onFinish posts result 3 with a
                // two-element list. If none succeed, it posts result 4 with empty strings.
                if (meshUiBeans.size() == 0) {
                    resultError(4, "", "");
                } else {
                    resultSuccess(3, meshUiBeans);
                }
            }
        });
        blueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newWifiActivator(builder);
        blueMeshActivator.startActivator();
    }


    /**
     * Each stop is guarded by a null or empty check, so this can be called before any flow has
     * started. Only the activators currently held in the fields are stopped.
     */
    public void stopActivators() {
        if (activator != null) {
            activator.stop();
        }

        if (cameraActivator != null) {
            cameraActivator.stop();
        }

        if (blueMeshActivator != null) {
            blueMeshActivator.stopActivator();
        }

        if (!TextUtils.isEmpty(bleDeviceId)) {
            TuyaHomeSdk.getBleManager().stopBleConfig(bleDeviceId);
        }
    }

    /**
     * Returns the first mesh of the current home, or null when the home id is 0 or the home has no
     * mesh. Example: a home with meshes [A, B] returns A.
     */
    public BlueMeshBean getHomeMeshBean() {

        BlueMeshBean meshBean = null;

        long homeId = FamilyManager.getInstance().getHomeId();
        if (homeId != 0) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
            List<BlueMeshBean> data = homeBean.getMeshList();
            if (data.size() > 0) {
                meshBean = data.get(0);
            }
        }
        return meshBean;
    }

    /**
     * Calls onDestroy on the generic and camera activators when they are set, then calls release
     * on BindDeviceManager.
     */
    @Override
    public void onDestroy() {
        if (activator != null) {
            activator.onDestroy();
        }
        if (cameraActivator != null) {
            cameraActivator.onDestroy();
        }
        BindDeviceManager.getInstance().release();
    }


}
