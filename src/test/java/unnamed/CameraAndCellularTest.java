/*
 * Robolectric tests drive the camera hotspot presenter, the cloud disk models, the camera QR
 * pairing page and the cellular IMEI binding page against the shared Cloud state. That state is
 * reset before each test, with home 2 made current. Views and handlers are replaced by recorders:
 * apView appends one short word per callback to shown, and handler copies every message it
 * receives into messages. Assertions therefore read call order and payloads after the main looper
 * has been idled. Results posted by the code under test are only checked after
 * ShadowLooper.idleMainLooper has run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.camera.activity.CameraConfigHelpActivity;
import com.tuya.smart.deviceconfig.base.eventbus.event.QRCodeScanConfigEvent;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.deviceconfig.tmobile.activity.DeviceMobileScanConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.ap.view.ICameraAPView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class CameraAndCellularTest {
    /**
     * Callback words in arrival order. Tests assert on both content and index, so an extra or
     * missing callback shifts every later expected position.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Holds copies of every message delivered to handler; last(what) searches it from oldest to
     * newest.
     */
    private final List<Message> messages = new ArrayList<>();
    /**
     * Message.obtain(msg) takes a copy because the looper recycles the original Message once it
     * has been dispatched, which would clear what, obj and arg1 before the test reads them.
     */
    private final SafeHandler handler = new SafeHandler(msg -> messages.add(Message.obtain(msg)));

    @Before
    public void freshCloud() {
        // Later tests edit the seed in place, for example by removing apSupported or taking a
        // device offline, so it is rebuilt to keep those edits from reaching other tests.
        Cloud.reset();
        // Home 2 is current for the camera and disk tests; the homeId=2 in the expected cloud URLs
        // comes from this call. mobilePage switches to home 1.
        FamilyManager.getInstance().shiftCurrentHome(2);
    }

    /**
     * Loading callbacks are ignored so that shown only holds hotspot state and outcomes.
     */
    private final ICameraAPView apView = new ICameraAPView() {
        public void showLoading() { }
        public void hideLoading() { }
        public void showApModeOn() { shown.add("on"); }
        public void showApModeOff(String ssid) { shown.add("off " + ssid); }
        public void showApSupported() { shown.add("supported"); }
        public void showApInfoError() { shown.add("error"); }
        public void onApOpenSuccess() { shown.add("opened"); }
        public void onApOpenFailure() { shown.add("open failed"); }
        public void onApCloseSuccess() { shown.add("closed"); }
        public void onApCloseFailure() { shown.add("close failed"); }
    };

    /**
     * The flow runs as follows. The first read reports the hotspot off with its SSID and as
     * supported (entries 0 and 1). Opening it adds "opened" at index 2 and writes is_ap = 1 into
     * the cloud seed. A second read then reports "on" at index 3.
     */
    @Test
    public void cameraHotspotIsReadAndSwitched() {
        CameraAPPresenter presenter = new CameraAPPresenter(RuntimeEnvironment.getApplication(), "dev-cam", apView);
        presenter.requestAp();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("off CAM-5F2A", "supported"), shown);
        // The SSID reported by requestAp is the one this check is expected to match.
        assertTrue(presenter.isSsidMatch("CAM-5F2A"));

        presenter.connectAp("Porch", "secret-pass");
        ShadowLooper.idleMainLooper();
        assertEquals("opened", shown.get(2));
        // Reading the seed directly shows the switch reaches the cloud state, not only the view
        // callback.
        assertEquals(1, Cloud.get().seed.getJSONObject("cameras").getJSONObject("dev-cam").getIntValue("is_ap"));
        presenter.requestAp();
        ShadowLooper.idleMainLooper();
        assertEquals("on", shown.get(3));
        // Blank SSID and password do not open a hotspot. The presenter is expected to start the
        // system Wi-Fi settings screen instead, and that intent is read without idling.
        presenter.connectAp("", "");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void hotspotPasswordMustBe8To63Characters() {
        CameraAPPresenter presenter = new CameraAPPresenter(RuntimeEnvironment.getApplication(), "dev-cam", apView);
        presenter.requestAp();
        ShadowLooper.idleMainLooper();
        // "short" has 5 characters and the 64-character string is one over the limit. Both must
        // produce a toast mentioning 64.
        for (String bad : new String[]{"short", String.join("", Collections.nCopies(64, "p"))}) {
            presenter.connectAp("Porch", bad);
            ShadowLooper.idleMainLooper();
            assertTrue(ShadowToast.getTextOfLatestToast().contains("64"));
        }
        // Neither rejected password adds a callback, so only the two entries from requestAp
        // remain.
        assertEquals(2, shown.size());
        // 63 characters is the longest accepted password, so this one opens the hotspot.
        presenter.connectAp("Porch", String.join("", Collections.nCopies(63, "p")));
        ShadowLooper.idleMainLooper();
        assertEquals("opened", shown.get(2));
    }

    @Test
    public void aCameraWithoutItsOwnHotspotIsNotOfferedOne() {
        // Without apSupported in the camera's seed entry, only the off state is reported and
        // "supported" is never sent.
        Cloud.get().seed.getJSONObject("cameras").getJSONObject("dev-cam").remove("apSupported");
        new CameraAPPresenter(RuntimeEnvironment.getApplication(), "dev-cam", apView).requestAp();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("off CAM-5F2A"), shown);
    }

    @Test
    public void offlineOrUnknownCameraReportsNoHotspotInfo() {
        // The first device of home 2 is set offline, and dev-nvr is asked for hotspot info as
        // well. Together the two requests are expected to record exactly one "error" entry and
        // nothing else.
        Cloud.get().home(2).getDeviceList().get(0).setIsOnline(false);
        new CameraAPPresenter(RuntimeEnvironment.getApplication(), "dev-cam", apView).requestAp();
        new CameraAPPresenter(RuntimeEnvironment.getApplication(), "dev-nvr", apView).requestAp();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("error"), shown);
    }

    /**
     * Idles first so pending messages are delivered, then returns the newest message with the
     * given what, or null. Callers dereference the result, so a missing message fails the test
     * with a NullPointerException rather than an assertion message.
     */
    private Message last(int what) {
        ShadowLooper.idleMainLooper();
        Message found = null;
        for (Message message : messages) {
            if (message.what == what) {
                found = message;
            }
        }
        return found;
    }

    @Test
    public void cloudDiskModelsGiveUrlStatusAndStorage() {
        CloudDiskModel disk = new CloudDiskModel(RuntimeEnvironment.getApplication(), handler, "dev-nvr");
        disk.fetchCloudUrl();
        // The URL carries the device's uuid as both instanceId and deviceId, lang=en, and homeId=2
        // from the current home.
        assertEquals("https://ipc.cloud.example.com?instanceId=uuid-nvr&deviceId=uuid-nvr&lang=en&homeId=2", last(30001).obj);
        disk.fetchServedStatus();
        // The same what values carry different payloads per model. For CloudDiskModel, 30002
        // carries the served status; for NvrCloudDiskModel, it carries storage info.
        assertEquals("running", last(30002).obj);
        disk.fetchDiskInfo();
        assertEquals(768, ((JSONObject) last(30004).obj).getIntValue("free"));
        DiskSubIdPropertyBean node = new DiskSubIdPropertyBean();
        node.setNodeId("node-2");
        // Opening node-2 returns the same bean with its open status set, and the disk status
        // fetched afterwards is expected to count 2 open.
        disk.setSubDiskOpen(node, true);
        assertTrue(((DiskSubIdPropertyBean) last(30005).obj).isOpenStatus());
        disk.fetchDiskStatus();
        assertEquals(2, ((JSONObject) last(30003).obj).getIntValue("openCount"));

        NvrCloudDiskModel nvr = new NvrCloudDiskModel(RuntimeEnvironment.getApplication(), handler, "dev-nvr");
        // The NVR model inserts the given path ("/playback") before the query string, which is
        // otherwise the same as above.
        nvr.fetchCloudUrl("playback");
        assertEquals("https://ipc.cloud.example.com/playback?instanceId=uuid-nvr&deviceId=uuid-nvr&lang=en&homeId=2", last(30001).obj);
        nvr.fetchStorageInfo();
        assertEquals(1024, ((JSONObject) last(30002).obj).getIntValue("total"));
    }

    @Test
    public void cloudDiskFailuresAreReported() {
        // dev-cam is not a disk device for this model. The failure arrives as a 30002 message with
        // arg1 = 1 instead of a storage JSON object.
        NvrCloudDiskModel unknown = new NvrCloudDiskModel(RuntimeEnvironment.getApplication(), handler, "dev-cam");
        unknown.fetchStorageInfo();
        assertEquals(1, last(30002).arg1);
    }

    /**
     * The page is started through its static start method so the real intent extras are used. The
     * QR bitmap is then decoded with ZXing, and its JSON is checked for the Wi-Fi name under s,
     * the password under p and the token under t.
     */
    @Test
    public void cameraQrPairingShowsTheCodeOfTheWifiInputAndToken() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceCameraConfigActivity.start(from, "HomeWiFi", "12345678", "tok-1");
        DeviceCameraConfigActivity page = Robolectric.buildActivity(DeviceCameraConfigActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int size = qr.getWidth();
        // The bitmap is square, so size × size ARGB pixels are copied into the luminance source
        // that the QR reader needs.
        int[] pixels = new int[size * size];
        qr.getPixels(pixels, 0, size, 0, 0, size, size);
        JSONObject content = JSONObject.parseObject(new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)))).getText());
        assertEquals("HomeWiFi", content.getString("s"));
        assertEquals("12345678", content.getString("p"));
        assertEquals("tok-1", content.getString("t"));

        page.findViewById(R.id.tv_txt_help).performClick();
        // getNextStartedActivity removes the intent it returns. The help intent must be read here,
        // before the confirm click queues the next one.
        assertEquals(CameraConfigHelpActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.btn_confirm).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceConfigAndResultActivity.class.getName(), next.getComponent().getClassName());
        // Confirming hands the token and the QC mode to the result page and finishes the pairing
        // page.
        assertEquals(ConfigMode.QC, next.getSerializableExtra("config_mode"));
        assertEquals("tok-1", next.getStringExtra("config_token"));
        assertTrue(page.isFinishing());
    }

    /**
     * Switches to home 1 before building the page, so bound devices land in home 1. The mode's
     * type is passed through the same start method the app uses.
     */
    private DeviceMobileScanConfigActivity mobilePage(ConfigMode mode) {
        FamilyManager.getInstance().shiftCurrentHome(1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceMobileScanConfigActivity.start(from, mode.getType());
        return Robolectric.buildActivity(DeviceMobileScanConfigActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Opens the manual-entry dialog, fills its android.R.id.edit field, confirms, and idles so the
     * lookup and any toast complete before the caller asserts.
     */
    private static void typeImei(Activity page, String imei) {
        page.findViewById(R.id.tv_enter_confirm).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(imei);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String shownDevice(Activity page) {
        RecyclerView list = page.findViewById(R.id.rv_recycler_devs);
        // RecyclerView only creates child rows during a layout pass, so the list is measured and
        // laid out at 480×800 before its first row is read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_dev_name)).getText().toString();
    }

    @Test
    public void cellularDeviceIsBoundByTypedOrScannedImei() {
        DeviceMobileScanConfigActivity gprs = mobilePage(ConfigMode.GPRS);
        typeImei(gprs, "860000000000011");
        assertEquals("GPS tracker", shownDevice(gprs));
        assertEquals("GPS tracker", TuyaHomeSdk.getDataInstance().getDeviceBean("dev-860000000000011").getName());
        // Home 1 starts with three devices, so binding the typed IMEI brings it to four.
        assertEquals(4, Cloud.get().home(1).getDeviceList().size());

        DeviceMobileScanConfigActivity nb = mobilePage(ConfigMode.NB);
        nb.findViewById(R.id.tv_scan_confirm).performClick();
        Intent scan = shadowOf(nb).getNextStartedActivity();
        assertEquals("smarthome://scan", scan.getDataString());
        assertEquals("nb_iot", scan.getStringExtra("extra_source_from"));
        TuyaSdk.getEventBus().post(new QRCodeScanConfigEvent.ScanResultEvent("860000000000022"));
        ShadowLooper.idleMainLooper();
        assertEquals("Smoke alarm", shownDevice(nb));
    }

    @Test
    public void unknownWrongKindOrBoundImeiIsRefused() {
        DeviceMobileScanConfigActivity gprs = mobilePage(ConfigMode.GPRS);
        // An unknown IMEI (…99) and an IMEI of another kind (…22, which the NB test binds as a
        // smoke alarm) give the same "no gprs device" toast.
        typeImei(gprs, "860000000000099");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no gprs device"));
        typeImei(gprs, "860000000000022");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no gprs device"));
        // Binding …11 succeeds here, so the fresh page below finds it already bound, shows that
        // toast, and never shows the device list (findViewById returns null).
        typeImei(gprs, "860000000000011");
        DeviceMobileScanConfigActivity again = mobilePage(ConfigMode.GPRS);
        typeImei(again, "860000000000011");
        assertEquals("the device is already bound", ShadowToast.getTextOfLatestToast());
        assertTrue(again.findViewById(R.id.rv_recycler_devs) == null);
    }
}
