// Stand-in for a device in pairing mode: started with a token the cloud issued (or the device's
// own uuid), the waiting device of cloud.json "pairing" joins the home after a short delay.
package standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Unlike the Tuya SDK's activators, which send the Wi-Fi name and password to a real device in
 * pairing mode, this one contacts no device. Instead, start posts a lookup on the main looper one
 * second later. The lookup takes the home from the gateway or the token, and checks any Wi-Fi
 * input against the seed's routers. It then reports the first matching seed device that is not in
 * any home as found, and adds it to the home one step later. If no device matches, it fails with
 * 1006 once timeOutSeconds have passed.
 */
public abstract class Pairing implements ITuyaActivator, ITuyaCameraDevActivator, ITuyaBlueMeshActivator {
    public static final long STEP_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String kind;
    public String token;
    public long homeId;
    public String ssid;
    public String password;
    public String uuid;
    public String gatewayId;
    public long timeOutSeconds = 100;

    protected Pairing(String kind) {
        this.kind = kind;
    }

    protected abstract void found(DeviceBean device);

    protected abstract void bound(DeviceBean device);

    protected abstract void failed(String code, String msg, DeviceBean device);

    public void start() {
        handler.postDelayed(this::find, STEP_MS);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stop();
    }

    public void startActivator() {
        start();
    }

    public void stopActivator() {
        stop();
    }

    /** The camera's pairing QR code: the Wi-Fi input and token it carries. */
    public void createQRCode() {
        JSONObject content = new JSONObject();
        content.put("s", ssid);
        content.put("p", password);
        content.put("t", token);
        handler.post(() -> qrCode(content.toJSONString()));
    }

    protected void qrCode(String content) {
    }

    private void find() {
        Cloud cloud = Cloud.get();
        try {
            if (gatewayId != null) {
                homeId = homeOf(cloud, gatewayId);
            } else if (token != null || homeId == 0) {
                Long home = token == null ? null : cloud.tokens.get(token);
                if (home == null) {
                    throw new CloudException("1004", "pairing token invalid");
                }
                homeId = home;
            }
            if (ssid != null || password != null) {
                checkRouter(cloud);
            }
        } catch (CloudException e) {
            failed(e.code, e.getMessage(), null);
            return;
        }
        for (Object o : cloud.seed.getJSONArray("pairing")) {
            JSONObject waiting = (JSONObject) o;
            if (kind.equals(waiting.getString("kind")) && (uuid == null || uuid.equals(waiting.getString("uuid")))) {
                DeviceBean device = waiting.toJavaObject(DeviceBean.class);
                device.setDevId("dev-" + device.getUuid());
                DeviceBean already = bound(cloud, device.getUuid());
                if (already != null) {
                    if (uuid != null) {
                        failed("DEVICE_ALREADY_BIND", "device already bound", already);
                        return;
                    }
                    continue;
                }
                found(device);
                handler.postDelayed(() -> join(cloud, device), STEP_MS);
                return;
            }
        }
        handler.postDelayed(() -> failed("1006", "no device found", null), timeOutSeconds * 1000 - STEP_MS);
    }

    private void join(Cloud cloud, DeviceBean device) {
        HomeBean home = cloud.home(homeId);
        if (home == null) {
            failed("1004", "home not found", null);
            return;
        }
        device.setIsOnline(true);
        home.getDeviceList().add(device);
        bound(device);
    }

    private void checkRouter(Cloud cloud) throws CloudException {
        for (Object o : cloud.seed.getJSONArray("routers")) {
            JSONObject router = (JSONObject) o;
            if (router.getString("ssid").equals(ssid)) {
                if (!router.getString("password").equals(password == null ? "" : password)) {
                    throw new CloudException("2", "wrong Wi-Fi password");
                }
                return;
            }
        }
        throw new CloudException("3", "router not found");
    }

    private static DeviceBean bound(Cloud cloud, String uuid) {
        for (HomeBean home : cloud.homes) {
            for (DeviceBean device : home.getDeviceList()) {
                if (uuid.equals(device.getUuid())) {
                    return device;
                }
            }
        }
        return null;
    }

    private static long homeOf(Cloud cloud, String devId) throws CloudException {
        for (HomeBean home : cloud.homes) {
            for (DeviceBean device : home.getDeviceList()) {
                if (devId.equals(device.getDevId())) {
                    return home.getHomeId();
                }
            }
        }
        throw new CloudException("1004", "gateway not in a home");
    }
}
