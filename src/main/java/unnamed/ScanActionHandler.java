/*
 * Acts on decoded scan results for device pairing and related tasks. handleScanAction parses
 * actionData into a ScanActionDataBean and dispatches on actionName to one of four flows: a
 * category confirm popup before pairing, QR configuration, NB device binding, or adding a virtual
 * device. handleScanCode asks the server what a raw code means and continues only for NB binding.
 * The add and bind flows that succeed end in closeAllAndNotify, which informs the device service,
 * posts a DeviceBindEvent and sends "close_all". The class is a lazily created single instance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.bean.CommonDeviceBean;
import com.tuya.smart.deviceconfig.base.bean.DevVirtualAdd;
import com.tuya.smart.deviceconfig.base.bean.ScanActionDataBean;
import com.tuya.smart.deviceconfig.base.bean.ScanBean;
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：处理配网或者其他扫码逻辑
 */
public class ScanActionHandler {

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static ScanActionHandler getInstance() {
        if (instance == null) {
            instance = new ScanActionHandler();
        }
        return instance;
    }

    private static ScanActionHandler instance;

    /**
     * An unrecognised actionName does nothing. The multi_ver and bind_nb branches cast context to
     * Activity, so callers must pass an Activity for them, and those branches finish it right
     * after starting their work. connType passes through to the sub-flows, which filter on it.
     */
    public void handleScanAction(Context context, String actionName, String actionData, String connType) {

        // If parsing yields no object, nothing further happens.
        ScanActionDataBean scanResult = JSONObject.parseObject(actionData, ScanActionDataBean.class);

        if (scanResult == null) {
            return;
        }

        if (TextUtils.equals(actionName, "device_net_conn")) {

            handleNetConn(context, scanResult);
        } else if (TextUtils.equals(actionName, "device_net_conn_multi_ver")) {
            String uuid = scanResult.getUuid();

            Activity activity = (Activity) context;

            handleQrConfig(activity, uuid, connType);
            activity.finish();
        } else if (TextUtils.equals(actionName, "device_net_conn_bind_nb")) {
            String devId = scanResult.getId();

            Activity activity = (Activity) context;
            bindNbDevice(activity, devId, connType);
            activity.finish();
        } else if (TextUtils.equals(actionName, "device_net_conn_virtual")) {
            String token = scanResult.getToken();
            String productId = scanResult.getProductId();

            Bundle bundle = new Bundle();
            bundle.putString("productId", productId);
            bundle.putString("token", token);

            addVirtualDevice(context, bundle);
        }
    }

    /**
     * Empty data, or a gprs or nb_iot connType, is ignored. "qrcode" opens the data through
     * Navigator; any other value, including null, starts DeviceQRCodeConfigActivity with it.
     */
    private void handleQrConfig(Activity activity, String data, String connType) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (TextUtils.equals(connType, "gprs") || TextUtils.equals(connType, "nb_iot")) {
            return;
        }

        if (TextUtils.equals(connType, "qrcode")) {
            Navigator.open(data);
        } else {
            DeviceQRCodeConfigActivity.start(activity, data);
        }
    }

    /**
     * Adds a device in the current home from a product id and token. On success it stores a
     * per-device "tyrct_universal_panel" flag, true only when configInfo is the string "true". It
     * then refreshes the device through queryDev and notifies, passing the bundle as event extras.
     * A bundle built by handleScanAction has no configInfo, so that flag is stored as false.
     */
    @SuppressLint("JavaChineseString")
    public void addVirtualDevice(final Context context, final Bundle bundle) {
        long homeId = ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId();
        String productId = bundle.getString("productId");
        String token = bundle.getString("token");
        final String configInfo = bundle.getString("configInfo");
        new DeviceBusinessApi().addVirtualDevice(homeId, productId, token, new Business.ResultListener<DevVirtualAdd>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevVirtualAdd bizResult, String apiName) {
                ToastHelper.showToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DevVirtualAdd bizResult, String apiName) {
                ToastHelper.showToastById(context, R.string.ty_virtual_device_add_succ);

                PreferenceStore.set("tyrct_universal_panel" + bizResult.getDevId(), TextUtils.equals(configInfo, "true"));
                TuyaHomeSdk.getDataInstance().queryDev(bizResult.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean result) {
                        closeAllAndNotify(result.getDevId(), bundle);
                    }

                    @Override
                    public void onError(String code, String error) {
                        ToastHelper.showToast(context, error);
                    }
                });

            }
        });
        // The activity is finished right away, while the request is still pending, so later toasts
        // use the finished context.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Requires productSchemeData. Each gateway in the wg list is sorted by its first link mode: WN
     * goes to the cable slot and anything else to the wifi slot, with the last match winning each
     * slot. Both slots are cached, possibly null, before the category is set and the confirm popup
     * is shown.
     */
    private void handleNetConn(Context context, ScanActionDataBean scanResult) {
        if (scanResult == null) {
            return;
        }
        CategoryLevelThirdBean categoryLevelThirdBean = scanResult.getProductSchemeData();
        if (categoryLevelThirdBean == null) {
            return;
        }
        List<CategoryLevelThirdBean> gatewayList = scanResult.getWgList();
        CategoryLevelThirdBean wifiGatewaySchemeData = null;
        CategoryLevelThirdBean cableGatewaySchemeData = null;
        if (gatewayList != null) {
            for (CategoryLevelThirdBean bean : scanResult.getWgList()) {
                // Assumes every gateway entry has at least one link mode.
                if (bean.getLinkModes().get(0).getLinkMode() == ConfigMode.WN.getType()) {
                    cableGatewaySchemeData = bean;
                } else {
                    wifiGatewaySchemeData = bean;
                }
            }
            CacheUtil.cacheObject(context, cableGatewaySchemeData, "cable_gateway_type");
            CacheUtil.cacheObject(context, wifiGatewaySchemeData, "wifi_gateway_type");
        }
        ActivatorUtils.setCategoryInfo(categoryLevelThirdBean);

        showConfirmPopup(context, categoryLevelThirdBean, cableGatewaySchemeData, wifiGatewaySchemeData);
    }

    /**
     * Shows a centred confirmation popup for the scanned category over a 50% dim of the host
     * window. The context must be an Activity; if it has no window, the activity is finished
     * instead. Closing the popup finishes the host. Confirming starts configuration through
     * CategoryPresenter and leaves the host open.
     */
    private void showConfirmPopup(final Context context, final CategoryLevelThirdBean categoryLevelThirdBean, final CategoryLevelThirdBean cableGatewaySchemeData, final CategoryLevelThirdBean wifiGatewaySchemeData) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
        // Display width in pixels; the popup is 60px narrower, for example 1080 gives 1020.
        int width = windowManager.getDefaultDisplay().getWidth();
        //初始化弹窗
        final View popupView = LayoutInflater.from(context).inflate(com.tuya.smart.deviceconfig.R.layout.config_prepare_confirm_layout, null);

        final PopupWindow promptWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        promptWindow.setContentView(popupView);
        promptWindow.setWidth(width - 60);
        promptWindow.setTouchable(true);
        promptWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        promptWindow.setAnimationStyle(com.tuya.smart.deviceconfig.R.style.style_pop_animation);

        final Activity hostActivity = (Activity) context;
        final Window window = hostActivity.getWindow();

        if (window == null) {
            hostActivity.finish();
            return;
        }

        promptWindow.showAtLocation(window.getDecorView(), Gravity.CENTER, 0, 0);
        DimUtils.applyDim((ViewGroup) window.getDecorView(), 0.5f);

        // Clears the dim on every dismissal, whether from close, confirm or any other cause.
        promptWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DimUtils.clearDim((ViewGroup) window.getDecorView());
            }
        });
        // Consumes touches on the content while the popup is showing, so they do not pass through.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (promptWindow.isShowing()) {
                    return true;
                }
                return false;
            }
        });
        //初始化弹窗控件
        TextView deviceNameView = popupView.findViewById(com.tuya.smart.deviceconfig.R.id.tv_device_name_view);
        SimpleDraweeView imageIcon = popupView.findViewById(com.tuya.smart.deviceconfig.R.id.device_icon_view);
        imageIcon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        deviceNameView.setText(categoryLevelThirdBean.getName());
        if (!TextUtils.isEmpty(categoryLevelThirdBean.getIcon())) {
            imageIcon.setImageURI(Uri.parse(categoryLevelThirdBean.getIcon()));
        }

        popupView.findViewById(com.tuya.smart.deviceconfig.R.id.iv_prepare_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                promptWindow.dismiss();
                ((Activity) context).finish();
            }
        });

        popupView.findViewById(com.tuya.smart.deviceconfig.R.id.confirm_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                promptWindow.dismiss();
                CategoryPresenter.startConfig(context, categoryLevelThirdBean, cableGatewaySchemeData, wifiGatewaySchemeData, true);
            }
        });

    }

    /**
     * gprs and qrcode are ignored. nb_iot opens a non-empty deviceId through Navigator. Any other
     * connType, including the null sent from handleScanCode, binds the device to the current home
     * with the local time zone and notifies on success without extras.
     */
    private void bindNbDevice(Activity activity, String deviceId, String connType) {
        if (TextUtils.equals(connType, "gprs") || TextUtils.equals(connType, "qrcode")) {
            return;
        }

        if (TextUtils.equals(connType, "nb_iot")) {
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }
            Navigator.open(deviceId);
        } else {
            long homeId = ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId();
            String timeZoneId = TimeZoneUtils.getTimeZoneId();
            new DeviceBusinessApi().bindDevice(deviceId, homeId, timeZoneId, new Business.ResultListener<DeviceBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, DeviceBean bizResult, String apiName) {
                    ToastHelper.showToast(activity, bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, DeviceBean bizResult, String apiName) {
                    closeAllAndNotify(bizResult.getDevId(), null);
                }
            });
        }
    }

    /**
     * Resolves a raw code on the server; only a "device_net_conn_bind_nb" result leads further,
     * and only when the context is an Activity.
     */
    public void handleScanCode(final Context context, final String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        new DeviceBusinessApi().queryScanCode(code, new Business.ResultListener<ScanBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ScanBean bizResult, String apiName) {
                ToastHelper.showToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ScanBean bizResult, String apiName) {
                if (bizResult != null && !TextUtils.isEmpty(bizResult.getActionName()) && bizResult.getActionName().equals("device_net_conn_bind_nb")) {
                    try {
                        // actionData is serialised back to JSON and parsed into the bean. Any
                        // exception during this conversion ends the flow silently.
                        ScanActionDataBean scanActionDataBean = JSONObject.parseObject(JSONObject.toJSONString(bizResult.getActionData()), ScanActionDataBean.class);
                        if (scanActionDataBean == null) {
                            return;
                        }
                        if (context instanceof Activity) {
                            bindNbDevice((Activity) context, scanActionDataBean.getId(), null);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Shows a loading dialog and dismisses it on either outcome. The first product returned sets
     * the category and connType, and its first link mode type selects the mode for
     * DeviceResetActivity.
     */
    public void openResetPage(final Context context, String uuid, final String connType) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        LoadingDialogHelper.show(context, com.tuya.smart.deviceconfig.R.string.loading);
        new DeviceBusinessApi().queryProductByUuid(uuid, new Business.ResultListener<ArrayList<CategoryLevelThirdBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CategoryLevelThirdBean> bizResult, String apiName) {
                if (LoadingDialogHelper.isShowing()) {
                    LoadingDialogHelper.dismiss();
                }
                ToastHelper.showToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<CategoryLevelThirdBean> bizResult, String apiName) {
                if (LoadingDialogHelper.isShowing()) {
                    LoadingDialogHelper.dismiss();
                }
                if (bizResult == null || bizResult.isEmpty() || bizResult.get(0) == null) {
                    return;
                }
                ActivatorUtils.setCategoryInfo(bizResult.get(0));
                ActivatorUtils.setConnType(connType);
                DeviceResetActivity.startWithMode(context, bizResult.get(0).getLinkModeTypes().get(0));
            }
        });
    }

    /**
     * An empty name falls back to the uuid. As in addVirtualDevice, the activity is finished
     * before the server answers; a successful add is refreshed through queryDev and then notified
     * without extras.
     */
    @SuppressLint("JavaChineseString")
    public void addCommonDevice(final Context context, String uuid, String name) {
        if (TextUtils.isEmpty(name)) {
            name = uuid;
        }
        long homeId = ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId();
        String timeZoneId = TimeZoneUtils.getTimeZoneId();
        new DeviceBusinessApi().addDevice(homeId, uuid, name, timeZoneId, new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CommonDeviceBean bizResult, String apiName) {
                ToastHelper.showToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CommonDeviceBean bizResult, String apiName) {
                TuyaHomeSdk.getDataInstance().queryDev(bizResult.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean result) {
                        closeAllAndNotify(result.getDevId(), null);
                    }

                    @Override
                    public void onError(String code, String error) {
                        ToastHelper.showToast(context, error);
                    }
                });
            }
        });
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Does nothing when no device service is registered. Otherwise a non-empty id is reported as
     * newly added, the bind event is posted even for an empty id with any bundle as extras, and
     * "close_all" is sent afterwards.
     */
    private void closeAllAndNotify(String deviceId, Bundle bundle) {
        final AbsDeviceService deviceService = (AbsDeviceService) MicroServiceManager.getInstance().findService(AbsDeviceService.class.getName());
        if (deviceService != null) {
            if (!TextUtils.isEmpty(deviceId)) {
                List<String> devIds = new ArrayList<>();
                devIds.add(deviceId);
                deviceService.notifyDevicesAdded(devIds, false);
            }
            DeviceBindEvent event = new DeviceBindEvent(deviceId);
            if (bundle != null) {
                event.setExtras(bundle);
            }
            TuyaSmartSdk.getEventBus().post(event);
            Navigator.sendEvent("close_all");
        }
    }

    /**
     * An empty deviceId is ignored; otherwise the id is passed to Navigator.open as is.
     */
    public void navigateTo(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        Navigator.open(deviceId);
    }
}
