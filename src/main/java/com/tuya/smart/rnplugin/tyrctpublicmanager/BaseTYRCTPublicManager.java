/*
 * Exposes device details, battery and network state, native dialogs, loading overlays, navigation,
 * sharing and the Wi-Fi SSID to React Native JavaScript under one module name. The same info map
 * serves two routes: the module constants, and getMobileInfo on each call. Subclasses add their
 * own entries through getMobileBaseInfo. Battery, charging, receiver and screen calls share one
 * ReceiverPresenter field, which getPresenter builds on first use and onHostDestroy releases. Most
 * UI work is posted to the React UI queue thread, and each method checks the current activity
 * first.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.common.utils.WiFiUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import unnamed.AppContextHolder;
import unnamed.UrlRouter;
import unnamed.ArrayConverter;
import unnamed.RnVersionUtils;
import unnamed.LoadingDialogHelper;
import unnamed.ReceiverPresenter;
import unnamed.BottomListAdapter;
import unnamed.SystemBarHelper;
import unnamed.TuyaAppUtils;
import unnamed.TimeFormatUtils;

/**
 * 基础 JSBridge 实现类
 */

public abstract class BaseTYRCTPublicManager extends ReactContextBaseJavaModule implements LifecycleEventListener, ReactModuleWithSpec, ITYRCTPublicManagerSpec {

    /**
     * Built lazily by getPresenter from the activity that is current at that moment. onHostDestroy
     * destroys it and sets it back to null, so the next call builds a fresh one for whichever
     * activity is then current.
     */
    private ReceiverPresenter mPresenter;

    public BaseTYRCTPublicManager(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this string, so renaming it breaks every caller on the
        // JS side.
        return "TYRCTPublicManager";
    }


    @Nullable
    @Override
    public
    Map<String, Object> getConstants() {
        // The bridge reads these constants when it sets up the module, so values such as the
        // timestamp "t" are frozen at that moment. getMobileInfo builds a new map each time it is
        // called.
        final Map<String, Object> constansMap = new HashMap<>();
        constansMap.put("mobileInfo", getMobileInfoInner());
        return constansMap;
    }

    private Map<String, Object> getMobileInfoInner() {
        final Map<String, Object> map = new HashMap<>();
        // The subclass fills the map first. Any key it writes that matches one of the puts below,
        // such as "os", is overwritten by the base value.
        getMobileBaseInfo(map);
        map.put("os", "Android");
        map.put("osSystem", android.os.Build.VERSION.RELEASE);
        map.put("lang", TuyaUtil.getLang(AppContextHolder.getAppContext()));
        map.put("ele", "");
        map.put("platform", android.os.Build.MODEL);
        map.put("countryCode", TuyaAppUtils.getCountryCode(AppContextHolder.getAppContext(), ""));
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // With no logged-in user the "phoneCode" key is left out entirely instead of being mapped
        // to null.
        if (user != null) {
            map.put("phoneCode", user.getPhoneCode());
        }
        map.put("service", TuyaSmartNetWork.getRegion());
        map.put("appRnVersion", RnVersionUtils.getRnVersion());
        map.put("googleMap", TuyaSdk.isForeginAccount());
        map.put("t", TimeStampManager.instance().getCurrentTimeStamp());
        TimeZone timeZone = TimeZone.getDefault();
        // If no default time zone is found, "timezoneId" is omitted in the same way as
        // "phoneCode".
        if (timeZone != null) {
            map.put("timezoneId", timeZone.getID());
        }
        return map;
    }

    protected abstract void getMobileBaseInfo(Map<String, Object> map);

    @Override
    public void initialize() {
        // Registering here is what makes onHostDestroy run, and that is the only place the
        // presenter is released.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    /**
     * SDK侧注册广播接收者接口
     */
    @ReactMethod
    public void registerReceiver(String receiverName) {
        // getPresenter returns null when there is no current activity or no active catalyst
        // instance; in that case the request is dropped silently.
        if (getPresenter() == null) {
            return;
        }
        getPresenter().registerReceiver(receiverName);
    }

    /**
     * SDK侧注销广播接收者接口
     */
    @ReactMethod
    public void unregisterReceiver(String receiverName) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().unregisterReceiver(receiverName);
    }

    /**
     * 获取设备当前的电量
     */
    @ReactMethod
    public void battery(Callback callback) {
        // With no presenter the callback is never invoked, so a JS caller waiting on it gets no
        // answer.
        if (getPresenter() == null) {
            return;
        }
        // The battery receiver is registered by name on every call before its level is read. The
        // presenter is given the same name again on repeat calls.
        getPresenter().registerReceiver("receiver_battery");
        callback.invoke(getPresenter().getBatteryReceiver().getLevel());
    }

    /**
     * 设置屏幕保持常亮
     */
    @ReactMethod
    public void screenAlwaysOn(boolean screenKeepLight) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().setScreenAlwaysOn(screenKeepLight);
    }

    /**
     * 获取设备电池充电状态
     */
    @ReactMethod
    public void deviceIsCharging(Callback callback) {
        if (getPresenter() == null) {
            return;
        }
        // Uses the same "receiver_battery" registration as battery, so both methods read from one
        // receiver object.
        getPresenter().registerReceiver("receiver_battery");
        callback.invoke(getPresenter().getBatteryReceiver().isCharging());
    }

    /**
     * 设备网络状态回调
     */
    @ReactMethod
    public void getNetworkType(Callback callback) {
        WritableMap map = Arguments.createMap();
        String netConnType = NetworkUtil.getNetConnType(AppContextHolder.getAppContext());
        // The label from NetworkUtil is upper-cased, so a value like wifi reaches JS as WIFI.
        map.putString("type", netConnType.toUpperCase());
        callback.invoke(map);
    }

    /**
     * 显示Loading，loading样式由原生提供
     *
     * @param options
     * @option title[可选]     Loading文本
     * @option dimAmount[可选] 窗口后面的背景的遮盖透明度，默认值0.3
     * @option alpha[可选]    window透明度，默认值0.6
     */
    @ReactMethod
    public void showLoading(final ReadableMap options) {
        // The activity is captured on the calling thread and checked later on the UI thread, but
        // the dialog itself is shown on getCurrentActivity() as read again inside the runnable.
        Activity activity = getCurrentActivity();
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (options.hasKey("title")) {
                    String loadingText = options.getString("title");
                    LoadingDialogHelper.showLoading(getCurrentActivity(), loadingText);
                } else {
                    LoadingDialogHelper.showLoading(getCurrentActivity(), "");
                }
                // Defaults apply when a key is absent: for example, {title:"x"} gives dimAmount
                // 0.3 and alpha 0.6. Both are set after showLoading, on the dialog it just opened.
                float dimAmount = options.hasKey("dimAmount") ? (float) options.getDouble("dimAmount") : 0.3f;
                float alpha = options.hasKey("alpha") ? (float) options.getDouble("alpha") : 0.6f;
                LoadingDialogHelper.setDimAmountAndAlpha(dimAmount, alpha);
            }
        });
    }

    /**
     * 隐藏Loading
     */
    @ReactMethod
    public void hideLoading() {
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // No activity check here, so hiding is attempted even when no activity is current.
                LoadingDialogHelper.hideLoading();
            }
        });
    }

    /**
     * 返回
     */
    @ReactMethod
    public void back() {
        // This check runs on the calling thread; the runnable calls getCurrentActivity() again
        // when it runs on the UI thread.
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                getCurrentActivity().finish();
                // Called straight after finish, so the slide-in-left / slide-out-right pair is
                // used for this exit instead of the default animation.
                getCurrentActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }

    /**
     * 跳转，根据 native path
     *
     * @param path native 定义的跳转路由地址
     */
    @ReactMethod
    public void jumpTo(String path) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Not posted to the UI thread; the router opens the path on the thread that called jumpTo.
        UrlRouter.open(getCurrentActivity(), path);
    }

    /**
     * 状态栏背景色
     *
     * @param color 颜色
     */
    @ReactMethod
    public void setSystemBarColor(final String color) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                SystemBarHelper.setStatusBarColor(getCurrentActivity(), color, false);
            }
        });
    }

    /**
     * 获取设备信息
     */
    @ReactMethod
    public void getMobileInfo(Callback callback) {
        // Unlike the constants, each call rebuilds the map, so "t" and the network region are
        // current.
        callback.invoke(getMobileInfoInner());
    }

    /**
     * 弹出输入弹框
     * <p>
     * confirmCallback 确定回调
     * cancelCallback 取消回调
     */
    @ReactMethod
    public void showPromptDialog(String title, String message, String placeholder, final Callback confirmCallback, final Callback cancelCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Each branch dismisses the dialog and then invokes only its own callback. A React Native
        // callback can be invoked only once, and this keeps one answer per dialog.
        DialogUtil.showInputDialog(getCurrentActivity(), title, message, placeholder, false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onConfirm(DialogInterface dialog, String text) {
                dialog.dismiss();
                confirmCallback.invoke(text);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                cancelCallback.invoke();
            }
        });
    }

    /**
     * 底部弹出列表 Dialog
     *
     * @param list   弹出列表数组
     * @param title  弹出列表标题
     */
    @ReactMethod
    public void bottomListDialog(ReadableArray list, String title, final Callback callback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Inflated with no parent, so showBottomDialog decides how the layout is attached to the
        // dialog.
        ViewGroup dialogLayout = (ViewGroup) ((LayoutInflater) getReactApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_bottom_list, null);

        final Dialog dialog = new Dialog(getCurrentActivity(), R.style.Theme_CustomDialog_Fullscreen_Animation);
        final ListView listView = (ListView) dialogLayout.findViewById(R.id.list_view);

        BottomListAdapter adapter = new BottomListAdapter(getCurrentActivity());
        adapter.setData(ArrayConverter.toList(list), title);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewTrackerAgent.onItemClick(parent, view, position, id);
                dialog.dismiss();
                // Only String items reach JS; other item types, or a null callback, just close the
                // dialog.
                Object item = adapter.getItem(position);
                if (item instanceof String && callback != null) {
                    callback.invoke((String) item);
                }
            }
        });
        dialogLayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Cancel closes the dialog without invoking callback, so JS gets no result for a
                // dismissed list.
                dialog.dismiss();
            }
        });
        com.tuyasmart.stencil.utils.DialogUtil.showBottomDialog(dialog, dialogLayout, getCurrentActivity());
    }

    /**
     * 是否24小时制
     */
    @ReactMethod
    public void is24Hour(Callback callback) {
        callback.invoke(TimeFormatUtils.is24HourFormat(AppContextHolder.getAppContext()));
    }

    /**
     * show 编辑弹框
     *
     * @param callback 保存回调
     */
    @ReactMethod
    public void showEditDialog(final String title, final String content, final Callback callback, Callback cancelCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Posted through the activity's own runOnUiThread, not the React UI queue that the other
        // dialogs use.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FamilyDialogUtils.showEditDialog(getCurrentActivity(), title, "", "", content, getCurrentActivity().getString(R.string.save), getCurrentActivity().getString(R.string.cancel), new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onSave(String name) {
                        callback.invoke(name);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                        // cancelCallback is not declared final but is never reassigned, so the
                        // anonymous class may still capture it.
                        cancelCallback.invoke();
                    }
                });
            }
        });
    }

    /**
     * 分享消息
     */
    @ReactMethod
    public void shareMsg(ReadableMap map) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String imgPath = "";
        // A missing key, null or "" all take the plain-text path below.
        if (map.hasKey("imagePath")) {
            imgPath = map.getString("imagePath");
        }
        if (imgPath == null || imgPath.equals("")) {
            shareIntent.setType("text/plain");
        } else {
            imgPath = imgPath.replace("file://", "");
            File imgFile = new File(imgPath);
            if (imgFile.exists() && imgFile.isFile()) {
                shareIntent.setType("image/jpg");
                // The file is attached through a Uri built by getUriForFile, not as a raw path.
                Uri uri = TuyaAppUtils.getUriForFile(AppContextHolder.getAppContext(), imgFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                shareIntent.setType("text/plain");
            }
        }

        if (map.hasKey("text")) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, map.getString("text"));
        }

        if (map.hasKey("url")) {
            // "text" and "url" both write EXTRA_TEXT, so when both are present the url value
            // replaces the text.
            shareIntent.putExtra(Intent.EXTRA_TEXT, map.getString("url"));
        }

        try {
            // NEW_TASK is required on the chooser because it is started from the application
            // context, not from an activity.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(Intent.createChooser(shareIntent, "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            return;
        }
    }

    /**
     * 公共消息弹框
     *
     * @param message 消息内容
     */
    @ReactMethod
    public void simpleConfirmDialog(final String title, final String message, final Callback confirmCallback, final Callback cancelCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                FamilyDialogUtils.showConfirmAndCancelDialog(getCurrentActivity(),
                        title,
                        message,
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                confirmCallback.invoke();
                            }

                            @Override
                            public void onCancelClick() {
                                cancelCallback.invoke();
                            }
                        });
            }
        });
    }

    /**
     * 文案提示弹框
     */
    @ReactMethod
    public void simpleTipDialog(final String message, final Callback callback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // The title comes from a string resource; JS supplies only the message.
                FamilyDialogUtils.showConfirmDialog(getCurrentActivity(), getCurrentActivity().getString(R.string.ty_simple_confirm_title), message, new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        callback.invoke();
                    }
                });
            }
        });
    }

    /**
     * 获取当前设备所连接的 WiFi SSID
     */
    @ReactMethod
    public void getWiFiSsid(final Callback callback) {
        WritableMap map = Arguments.createMap();
        // This default with an empty SSID is what JS gets when there is no activity, no
        // permission, or no usable SSID.
        map.putString("WIFI_SSID", "");
        final Activity activity = getCurrentActivity();
        boolean permissionOpen = false;
        if (activity != null) {
            CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
            // Below Android O, or when fine location is already granted, the SSID is read at once
            // and returned through the callback at the end.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !checkPermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {//addfor8.0.0
                if (activity instanceof PermissionAwareActivity) {
                    // Marks that the permission listener now owns the callback, so the final
                    // invoke is skipped and the callback is not invoked twice. If the activity is
                    // not a PermissionAwareActivity, the flag stays false and an empty SSID is
                    // returned at once.
                    permissionOpen = true;
                    ((PermissionAwareActivity) activity).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 11376, new PermissionListener() {

                        @Override
                        public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                            // Must equal the request code passed to requestPermissions above. The
                            // listener returns true for any code.
                            if (requestCode == 11376) {
                                WritableMap map = Arguments.createMap();
                                map.putString("WIFI_SSID", "");
                                // Stops at the first granted fine-location entry. If that
                                // permission is denied, the map still holds the empty SSID when it
                                // is sent.
                                for (int i = 0; i < permissions.length; i++) {
                                    String permission = permissions[i];
                                    int grantResult = grantResults[i];
                                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) && grantResult == PackageManager.PERMISSION_GRANTED) {
                                        getSsId(map, activity);
                                        break;
                                    }
                                }
                                callback.invoke(map);
                                return true;
                            }
                            return true;
                        }

                    });
                }
            } else {
                getSsId(map, activity);
            }
        }
        if (!permissionOpen) {
            callback.invoke(map);
        }
    }

    private void getSsId(@NonNull WritableMap map, @NonNull Activity activity) {
        String ssid = WiFiUtil.getCurrentSSID(activity);
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // An SSID is used only if it is non-empty, Wi-Fi is on, and it is not the "<unknown ssid>"
        // placeholder, compared case-insensitively. Otherwise the empty default stays in the map.
        if (!TextUtils.isEmpty(ssid) && WiFiUtil.isWifiOpen(wifiManager) && !ssid.toLowerCase().equals("<unknown ssid>")) {
            map.putString("WIFI_SSID", ssid);
        }
    }

    public ReceiverPresenter getPresenter() {
        // All three conditions must hold. Without an activity or an active catalyst instance, null
        // is returned and nothing is cached, so a later call tries again.
        if (mPresenter == null
                && getCurrentActivity() != null
                && getReactApplicationContext().hasActiveCatalystInstance()) {
            mPresenter = new ReceiverPresenter(getCurrentActivity());
        }
        return mPresenter;
    }

    @Override
    public void onHostDestroy() {
        if (mPresenter != null) {
            // Releases the presenter's resources before the reference is cleared, so the next
            // getPresenter call starts over.
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }

    /**
     * Pause and resume leave the presenter and its receivers in place; only host destroy tears
     * them down.
     */
    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostResume() {
    }

    public void addMember(ReadableMap map) {
    }

    public void audioRecorderChange(ReadableMap map) {
    }

    public void enterBackgroundEvent(ReadableMap map) {
    }

    public void enterForegroundEvent(ReadableMap map) {
    }

    public void linkMember(ReadableMap map) {
    }

    public void networkStateChange(ReadableMap map) {
    }

    public void scanResult(ReadableMap map) {
    }

}
