package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;

import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity;
import com.tuya.smart.deviceconfig.bluetooth.activity.BleWifiOrAPConfigFailureActivity;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Collections;

import kotlin.Unit;
import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class WifiConfigPageTest {
    /**
     * The Robolectric application, used for system services and for resolving string resources.
     */
    private Application app;

    @Before
    public void signIn() {
        // Reset runs before anything reads the cloud, so tokens, devices and groups from a
        // previous test are gone.
        Cloud.reset();
        app = RuntimeEnvironment.getApplication();
        // Home 1 becomes current; tokens are then expected to be issued for it, and `inHome` looks
        // only at home 1.
        FamilyManager.getInstance().shiftCurrentHome(1);
        // Bluetooth starts on for every test; the camera test switches it off to take another
        // route.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Static flag, cleared so each test starts with it off whatever an earlier test left.
        ActivatorUtils.setConfigAllDms(false);
    }

    /** The phone is on this network, on this band (MHz). */
    private void onWifi(String ssid, int frequency) {
        // `WifiInfo` has no public constructor, so the shadow creates one.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setFrequency(frequency);
        // The connection info is set on the shadow `WifiManager`, so the app sees this SSID and
        // frequency; 2437 MHz is 2.4 GHz channel 6 and 5180 MHz is 5 GHz channel 36.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** As the picker does for the chosen type: the reset page, "next", then the Wi-Fi page with this password. */
    private Activity wifiPage(String password) {
        // Cleared so that an SSID set by `startProgress` in the same test does not carry over to
        // the Wi-Fi page.
        ActivatorUtils.setCurrentSsid(null);
        // The first entry of the cloud seed's `"deviceTypes"` array is parsed as the device type
        // being paired.
        CategoryLevelThirdBean bulb = JSON.parseObject(Cloud.get().seed.getJSONArray("deviceTypes").getString(0), CategoryLevelThirdBean.class);
        // A bare activity plays the picker, so the intent that `startConfig` fires can be captured
        // with `getNextStartedActivity`.
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryPresenter.startConfig(picker, bulb, null, null, false);
        Activity reset = Robolectric.buildActivity(DeviceResetActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        // Pressing confirm ("next") on the reset page starts the Wi-Fi page, which is built from
        // that intent on the next line.
        reset.findViewById(R.id.tvConfirm).performClick();
        Activity wifi = Robolectric.buildActivity(WorkWifiChooseActivity.class, shadowOf(reset).getNextStartedActivity()).setup().get();
        ((EditText) wifi.findViewById(R.id.etWifiPassword)).setText(password);
        wifi.findViewById(R.id.tvConfirm).performClick();
        // `idle(0)` runs whatever the confirm posted, so any dialog or toast it produced exists
        // before the caller looks.
        idle(0);
        // The page is returned still showing that dialog or toast, so callers can inspect it or
        // click through.
        return wifi;
    }

    @Test
    public void wifiPageGetsATokenAndOpensTheProgressPage() {
        onWifi("HomeWiFi", 2437);
        Activity wifi = wifiPage("12345678");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Runs the posted work, including the token fetch that has to finish before the progress
        // page is started.
        idle(0);
        Intent progress = shadowOf(wifi).getNextStartedActivity();
        assertEquals(DeviceConfigAndResultActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals(ConfigMode.EZ, progress.getSerializableExtra("config_mode"));
        assertEquals("HomeWiFi", progress.getStringExtra("wifi_ssid"));
        // The token from the extras must be one the cloud issued, mapped to home 1 as selected in
        // `signIn`.
        assertEquals(1L, (long) Cloud.get().tokens.get(progress.getStringExtra("config_token")));
    }

    @Test
    public void withBluetoothOffTheCameraWifiPageOpensTheCameraQrPage() {
        // Overrides the Bluetooth-on default from `signIn`.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        onWifi("HomeWiFi", 2437);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The Wi-Fi page is opened directly as `LIST_DEV` in `QC` mode, skipping the picker and
        // reset pages.
        WorkWifiChooseActivity.start(from, WorkWifiChooseActivity.PageType.LIST_DEV, ConfigMode.QC);
        Activity wifi = Robolectric.buildActivity(WorkWifiChooseActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) wifi.findViewById(R.id.etWifiPassword)).setText("12345678");
        wifi.findViewById(R.id.tvConfirm).performClick();
        idle(0);
        // With `QC` mode and Bluetooth off, confirm leads to the camera config page rather than
        // the progress page.
        assertEquals(DeviceCameraConfigActivity.class.getName(), shadowOf(wifi).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wifiPageWarnsOn5GHzAndRefusesAnEmptyPassword() {
        // 5180 MHz is a 5 GHz channel, so the Wi-Fi page is expected to show its 5 GHz warning
        // dialog.
        onWifi("HomeWiFi-5G", 5180);
        wifiPage("12345678");
        // The `AlertDialog`'s text sits in the `android.R.id.message` view.
        assertEquals(app.getString(R.string.config_wifi_5g_warn), ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Back on 2.4 GHz, so in the second half only the empty password can stop the page.
        onWifi("HomeWiFi", 2437);
        Activity wifi = wifiPage("");
        assertEquals(app.getString(R.string.config_wifi_empty_password), ShadowToast.getTextOfLatestToast());
        // `null` means confirm started nothing; the toast is the only outcome.
        assertEquals(null, shadowOf(wifi).getNextStartedActivity());
    }

    /**
     * A one-element array lets the lambda hand back the token. The lambda returns `Unit.INSTANCE`
     * because the callback is a Kotlin function type. The cloud answers through a posted callback,
     * so the looper is idled before reading, or `token[0]` would still be `null`.
     */
    private String token() {
        String[] token = new String[1];
        new TokenPresenterModel(app).fetchToken(t -> {
            token[0] = t;
            return Unit.INSTANCE;
        }, null);
        idle(0);
        assertNotNull(token[0]);
        return token[0];
    }

    /**
     * `idleFor` moves the main-looper clock forward by `millis` and runs each task due by then;
     * `idle(0)` runs only tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Stores the SSID and password in `ActivatorUtils` as the Wi-Fi page would, then opens the
     * progress page with a real cloud token for the given mode.
     */
    private Activity startProgress(String ssid, String password, ConfigMode mode) {
        ActivatorUtils.setCurrentSsid(ssid);
        ActivatorUtils.setCurrentPass(password);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceConfigAndResultActivity.start(from, ssid, password, token(), null, null, mode);
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(DeviceConfigAndResultActivity.class, started).setup().get();
    }

    static boolean inHome(String devId) {
        for (DeviceBean device : Cloud.get().home(1).getDeviceList()) {
            if (devId.equals(device.getDevId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ezPairingJoinsTheDeviceAndEndsTheProgressPage() {
        Activity page = startProgress("HomeWiFi", "12345678", ConfigMode.EZ);
        // After 1 s the step group must be visible, with its first step selected.
        idle(1000);
        assertTrue(page.findViewById(R.id.stepGroup).isShown());
        assertTrue(((android.view.ViewGroup) page.findViewById(R.id.stepGroup)).getChildAt(0).isSelected());
        // After 2 s in all, the bulb has joined home 1.
        idle(1000);
        assertTrue(inHome("dev-uuid-bulb"));
        // After 3.5 s in all, the page has switched to its list of paired devices.
        idle(1500);
        assertTrue(page.findViewById(R.id.rv_recycler_devs).isShown());
        // The password must have been stored encrypted under the key `"TY_WIFI_PASSWD"` followed
        // by the SSID, and it decrypts back with the secret given here.
        assertEquals("12345678", CommonUtils.getDecryptedString("TY_WIFI_PASSWDHomeWiFi", "YOUR_WIFI_SECRET"));
    }

    @Test
    public void apPairingWithWrongPasswordReturnsToTheWifiPage() {
        // "wrong" as the password makes AP pairing fail; within 1 s the page restarts the Wi-Fi
        // page flagged `PASSWORD_ERROR`, finishes itself, and no device joins.
        Activity page = startProgress("HomeWiFi", "wrong", ConfigMode.AP);
        idle(1000);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WorkWifiChooseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WorkWifiChooseActivity.RestartType.PASSWORD_ERROR, next.getSerializableExtra("restart_type"));
        assertTrue(page.isFinishing());
        assertTrue(!inHome("dev-uuid-bulb"));
    }

    @Test
    public void openNetworkGoesOnToPairingWithoutAPassword() {
        onWifi("Cafe", 2437);
        // The scan result's capabilities are only `"[ESS]"`, with no WPA or WEP entry, so "Cafe"
        // counts as an open network (-50 dBm, 2437 MHz). That lets an empty password through,
        // unlike the empty-password test, which has no scan result.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(
                Collections.singletonList(ShadowScanResult.newInstance("Cafe", "00:11:22:33:44:55", "[ESS]", -50, 2437)));
        Activity wifi = wifiPage("");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle(0);
        Intent progress = shadowOf(wifi).getNextStartedActivity();
        assertEquals("Cafe", progress.getStringExtra("wifi_ssid"));
        // The password extra is the empty string, not `null`.
        assertEquals("", progress.getStringExtra("wifi_pass"));
    }

    @Test
    public void wrongPasswordFromThePickerClosesThePairingPagesUnderTheNewPicker() {
        // Picker and reset pages are left alive so the test can check that they get finished.
        Activity picker = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup().get();
        Activity reset = Robolectric.buildActivity(DeviceResetActivity.class).setup().get();
        Activity page = startProgress("HomeWiFi", "wrong", ConfigMode.AP);
        idle(1000);
        // With a picker page open, a wrong password starts a new picker instead of the Wi-Fi page
        // and finishes all three earlier pages.
        assertEquals(ConfigAllDMSActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing() && reset.isFinishing() && page.isFinishing());
    }

    @Test
    public void apPairingWithUnknownRouterOpensTheRouterFailurePage() {
        Activity page = startProgress("Neighbour", "12345678", ConfigMode.AP);
        idle(1000);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BleWifiOrAPConfigFailureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ConfigErrorCode.NOT_FOUND_ROUTER, next.getSerializableExtra("error_code"));
    }
}
