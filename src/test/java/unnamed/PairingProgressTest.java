/*
 * Robolectric tests for the device pairing pages. pairing() makes the intent that
 * DeviceConfigAndResultActivity.start would send from a throwaway activity, and open() builds the
 * page from it. Tests then move the main looper's clock on and check the success list, the result
 * sent back to the caller, the failure page started, or the dialog shown. Before each test Cloud
 * is reset and home 1 is made current; tokens come from TokenPresenterModel. The last test checks
 * WifiSsidFilter against SSID names and the shadowed Wi-Fi connection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.bluetooth.activity.BleWifiOrAPConfigFailureActivity;
import com.tuya.smart.deviceconfig.discover.activity.DeviceBleConfigActivity;
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity;
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import kotlin.Unit;
import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class PairingProgressTest {
    /**
     * The mesh device list passed as the config_mesh_info extra; its address reappears as
     * "dev-mac-mesh-1" among the joined devices.
     */
    private static final String MESH = "[{\"macAdress\":\"mac-mesh-1\"}]";

    @Before
    public void signIn() {
        Cloud.reset();
        // Paired devices join the current home, so home 1 is fixed before any page opens.
        FamilyManager.getInstance().shiftCurrentHome(1);
    }

    private static void idle(long millis) {
        // Moves the looper clock on by millis and runs every task that falls due, so waits of
        // minutes finish at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String token() {
        // A one-element array lets the lambda store the token, since a local it captures must be
        // effectively final.
        String[] token = new String[1];
        new TokenPresenterModel(RuntimeEnvironment.getApplication()).fetchToken(t -> {
            token[0] = t;
            return Unit.INSTANCE;
        }, null);
        // idle(0) runs the work the fetch posted; if the callback never fires, null is returned.
        idle(0);
        return token[0];
    }

    /** The intent the app starts the pairing page with. */
    private static Intent pairing(String ssid, String password, String token, String uuid, String gwId, ConfigMode mode) {
        // The SSID and password are stored in ActivatorUtils as well as passed to start.
        ActivatorUtils.setCurrentSsid(ssid);
        ActivatorUtils.setCurrentPass(password);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start launches from a plain activity, and its intent is taken off the queue instead of
        // being opened.
        DeviceConfigAndResultActivity.start(from, ssid, password, token, uuid, gwId, mode);
        return shadowOf(from).getNextStartedActivity();
    }

    private static Intent gateway(String token) {
        HgwBean gw = new HgwBean();
        gw.setGwId("gw-wired");
        // The wired gateway mode needs no SSID, password or uuid, only the gateway info, whose id
        // "gw-wired" joins as "dev-gw-wired".
        return pairing(null, null, token, null, null, ConfigMode.WN).putExtra("config_gwinfo", gw);
    }

    private static Activity open(Intent intent) {
        return Robolectric.buildActivity(DeviceConfigAndResultActivity.class, intent).setup().get();
    }

    private static Activity qrPage(String uuid) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceQRCodeConfigActivity.start(from, uuid);
        // The QR page is opened from the intent that its own start method produced.
        return Robolectric.buildActivity(DeviceQRCodeConfigActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The progress timers run on wall-clock time: let some pass, then show what they posted. */
    private static int progressAfterRealTime(Activity page) throws InterruptedException {
        // Wall-clock timers are not driven by the looper's clock, so the test sleeps 1.5 s for
        // real and then runs what they posted. The last character of the progress text is dropped
        // before the number is parsed.
        Thread.sleep(1500);
        idle(0);
        String text = ((TextView) page.findViewById(R.id.tvProgress)).getText().toString();
        return Integer.parseInt(text.substring(0, text.length() - 1));
    }

    @Test
    public void progressCountsUpWhileTheQrDeviceIsAwaitedThenThePageCloses() throws InterruptedException {
        Activity page = qrPage("uuid-nowhere");
        assertTrue(progressAfterRealTime(page) >= 1);
        // After 121 seconds of looper time with no device found, the QR page must be finishing.
        idle(121_000);
        assertTrue(page.isFinishing());
    }

    @Test
    public void eachModesActivatorJoinsItsDeviceAndEndsOnTheSuccessPage() {
        // Each token() call fetches its own token, and all four pages pair at the same time.
        Activity[] pages = {
                open(pairing("HomeWiFi", "12345678", token(), null, null, ConfigMode.QC)),
                open(pairing("HomeWiFi", "12345678", token(), "uuid-strip", null, ConfigMode.BLE_WIFI)),
                open(gateway(token())),
                qrPage("uuid-qr-plug")};
        idle(4000);
        // The sub-device pairs through gateway "dev-gw-wired", so it opens only after the wired
        // gateway page has had time to join it.
        Activity subDevice = open(pairing(null, null, null, null, "dev-gw-wired", ConfigMode.ZIGSUB));
        idle(4000);
        for (Activity page : new Activity[]{pages[0], pages[1], pages[2], pages[3], subDevice}) {
            assertTrue(page.findViewById(R.id.rv_recycler_devs).isShown());
        }
        // Each mode's device, sub-device included, must now be in the current home.
        for (String devId : new String[]{"dev-uuid-cam", "dev-uuid-strip", "dev-gw-wired", "dev-uuid-qr-plug", "dev-uuid-zb-switch"}) {
            assertTrue(devId, WifiConfigPageTest.inHome(devId));
        }
    }

    @Test
    public void meshPairingReturnsTheJoinedDevicesToItsCaller() {
        Activity page = open(pairing("HomeWiFi", "12345678", token(), null, null, ConfigMode.MESH_GW).putExtra("config_mesh_info", MESH));
        idle(4000);
        // The mesh page sends code 101 and the joined device ids back to its caller, then
        // finishes.
        assertEquals(101, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getStringExtra("mesh_success_device").contains("dev-mac-mesh-1"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void ezAndBleWifiFailuresOpenTheirFailurePages() {
        // Category info from the first seeded device type is set before the EZ page opens.
        ActivatorUtils.setCategoryInfo(JSON.parseObject(Cloud.get().seed.getJSONArray("deviceTypes").getString(0), CategoryLevelThirdBean.class));
        // Pairing against the "Neighbour" network fails, and the failure page reports a failure
        // count of "1".
        Activity ez = open(pairing("Neighbour", "12345678", token(), null, null, ConfigMode.EZ));
        idle(2000);
        Intent failure = shadowOf(ez).getNextStartedActivity();
        assertEquals(ConfigFailureActivity.class.getName(), failure.getComponent().getClassName());
        assertEquals("1", failure.getStringExtra("failure_count"));
        Activity ble = open(pairing("HomeWiFi", "12345678", token(), "uuid-nowhere", null, ConfigMode.BLE_WIFI));
        // An unknown uuid is waited on for 100 seconds of looper time before the failure page
        // opens with error OTHER.
        idle(100_000);
        failure = shadowOf(ble).getNextStartedActivity();
        assertEquals(BleWifiOrAPConfigFailureActivity.class.getName(), failure.getComponent().getClassName());
        assertEquals(ConfigErrorCode.OTHER, failure.getSerializableExtra("error_code"));
        assertTrue(ez.isFinishing() && ble.isFinishing());
    }

    /** A hotspot device reports a code that is neither general, router nor password: the general failure page opens. */
    @Test
    public void apFailureWithAnotherCodeOpensTheFailurePage() {
        Activity ap = open(pairing("HomeWiFi", "12345678", token(), null, null, ConfigMode.AP));
        ConfigProgressFragment progress = (ConfigProgressFragment) ((FragmentActivity) ap).getSupportFragmentManager().getFragments().get(0);
        // The presenter gets message 4 with result code "7" directly, without a real device.
        progress.getPresenter().handleMessage(Message.obtain(null, 4, new Result("7", "")));
        Intent failure = shadowOf(ap).getNextStartedActivity();
        assertEquals(BleWifiOrAPConfigFailureActivity.class.getName(), failure.getComponent().getClassName());
        assertEquals(ConfigErrorCode.OTHER, failure.getSerializableExtra("error_code"));
    }

    @Test
    public void cameraGatewayAndMeshFailuresShowTheirDialogs() {
        // Here the failures come from the "Neighbour" network for the camera, the "no-token" token
        // for the gateway and the "wrong" password for mesh. In each case the dialog's positive
        // button closes the page.
        Activity camera = open(pairing("Neighbour", "12345678", token(), null, null, ConfigMode.QC));
        idle(2000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(camera.isFinishing());
        Activity gateway = open(gateway("no-token"));
        idle(2000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(gateway.isFinishing());
        Activity mesh = open(pairing("HomeWiFi", "wrong", token(), null, null, ConfigMode.MESH_GW).putExtra("config_mesh_info", MESH));
        idle(2000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the mesh dialog also opens the device list page on confirm.
        assertEquals(ConfigAllDMSActivity.class.getName(), shadowOf(mesh).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mesh.isFinishing());
    }

    @Test
    public void bindingTipScreenCountsUp() throws InterruptedException {
        // The binding tip page reads only the uuid extra; "uuid-nowhere" leaves it counting up.
        Activity page = Robolectric.buildActivity(DeviceBleConfigActivity.class, new Intent().putExtra("uuid", "uuid-nowhere")).setup().get();
        assertTrue(progressAfterRealTime(page) >= 1);
    }

    @Test
    public void deviceHotspotSsidsAreRecognised() {
        Context app = RuntimeEnvironment.getApplication();
        // Each of these names must be taken as a device hotspot.
        for (String hotspot : new String[]{"SmartHome-1A2B", "ESP_00FF", "TuyaSmart-9", "x-TLinkAP-1", "GEENI-77"}) {
            assertTrue(hotspot, WifiSsidFilter.isSsidValid(app, hotspot));
        }
        // An ordinary network name, an empty string and "Island Home" must all be rejected.
        assertTrue(!WifiSsidFilter.isSsidValid(app, "HomeWiFi") && !WifiSsidFilter.isSsidValid(app, "") && !WifiSsidFilter.isSsidValid(app, "Island Home"));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The current SSID is read from the connection info that the shadowed WifiManager returns,
        // so changing that info's SSID changes the answer.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf(info).setSSID("Island Home");
        assertTrue(!WifiSsidFilter.isCurrentSsidValid(app));
        shadowOf(info).setSSID("SmartLife-5F2A");
        assertTrue(WifiSsidFilter.isCurrentSsidValid(app));
    }
}
