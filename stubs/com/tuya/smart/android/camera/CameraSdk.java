// Stand-in for the vendor's camera SDK entry point: the camera of a device, asked for its hotspot
// state and told to switch its hotspot. The cameras are the cloud stand-in's (cloud.json's "cameras").
package com.tuya.smart.android.camera;

import com.alibaba.fastjson.JSONObject;

import standin.Cloud;

public final class CameraSdk {

    /** A camera's answer, as JSON. */
    public interface OnAnswer {
        void onAnswer(String data);
    }

    private CameraSdk() {
    }

    private static JSONObject camera(String devId) {
        return Cloud.get().seed.getJSONObject("cameras").getJSONObject(devId);
    }

    /** Whether the camera can run its own hotspot; no camera can't. */
    public static boolean isApSupported(String devId) {
        JSONObject camera = camera(devId);
        return camera != null && camera.getBooleanValue("apSupported");
    }

    /** The camera answers with its hotspot state; an unknown camera answers nothing. */
    public static void requestApInfo(String devId, OnAnswer answer) {
        JSONObject camera = camera(devId);
        if (camera != null) {
            JSONObject state = new JSONObject(camera);
            state.remove("appwd");
            Cloud.get().post(() -> answer.onAnswer(state.toJSONString()));
        }
    }

    /** Switches the camera's hotspot on (with a name and a password of 8 or more) or off. */
    public static void setApConfig(String devId, String json, OnAnswer answer) {
        JSONObject camera = camera(devId);
        JSONObject config = JSONObject.parseObject(json);
        int enable = config.getIntValue("ap_enable");
        String ssid = config.getString("ap_ssid");
        String pwd = config.getString("ap_pwd");
        boolean ok = camera != null && (enable == 0 || (ssid != null && !ssid.isEmpty() && pwd != null && pwd.length() >= 8));
        if (ok) {
            camera.put("is_ap", enable);
            camera.put("ap_enable", enable);
            camera.put("ap_status", enable == 1 ? 2 : 3);
            if (enable == 1) {
                camera.put("apssid", ssid);
                camera.put("appwd", pwd);
            }
        }
        JSONObject result = new JSONObject();
        result.put("ap_enable", enable);
        result.put("errcode", ok ? 0 : 1);
        Cloud.get().post(() -> answer.onAnswer(result.toJSONString()));
    }
}
