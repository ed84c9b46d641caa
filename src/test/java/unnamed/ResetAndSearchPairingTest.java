/*
 * Drives device pairing from the reset page through the search page, with Cloud holding the homes
 * and devices each test reads and changes. signIn runs before every test. It resets Cloud, selects
 * home 1, clears the remembered SSID and the bound-device lists, and connects the phone to a 2.4
 * GHz network. Each test builds every page from the intent the previous page started, then
 * advances the main looper by fixed times so that delayed searches and binds finish. Results reach
 * a page through receiveResult or callOnActivityResult. Outcomes are read from BindDeviceManager
 * and from the next started activity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity;
import com.tuya.smart.deviceconfig.discover.activity.DeviceBaseBindSuccessActivity;
import com.tuya.smart.deviceconfig.searchv2.Contract;
import com.tuya.smart.deviceconfig.searchv2.SearchConfigActivity;
import com.tuya.smart.deviceconfig.searchv2.blewifi.SearchBleWifiConfigActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class ResetAndSearchPairingTest {
    /**
     * Application context shared by the Wi-Fi shadows, intent building and string lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // Restores the seeded cloud data, so a device bound by an earlier test is not already in a
        // home here.
        Cloud.reset();
        FamilyManager.getInstance().shiftCurrentHome(1);
        // Without these two clears, an SSID or a success entry from an earlier test would remain,
        // and the get(0) checks below would read stale entries.
        ActivatorUtils.setCurrentSsid(null);
        BindDeviceManager.getInstance().release();
        // 2437 MHz is a 2.4 GHz channel, so by default the search page sees a network it pairs on;
        // chosenWifiIsPairedAndSavedUnlessOn5GHz replaces it with a 5 GHz one.
        onWifi("HomeWiFi", 2437);
    }

    /**
     * Sets both the WifiManager connection info and a connected Wi-Fi active network, so code
     * checking either the SSID or connectivity sees the same network.
     */
    private void onWifi(String ssid, int frequency) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setFrequency(frequency);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Runs every main-looper task due within millis, including delayed ones; idle(0) runs only
     * tasks that are due now.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The reset page for a Bluetooth type: "next" goes to the search page's route. */
    private Activity searchPage() {
        // Opens the reset page in Bluetooth mode. Confirm starts an intent whose target is found
        // through the package manager, not read from a component. The search page is then built
        // from that same intent so that it receives the extras.
        Activity reset = Robolectric.buildActivity(DeviceResetActivity.class,
                new Intent(app, DeviceResetActivity.class).putExtra("config_mode", ConfigMode.BT.getType())).setup().get();
        reset.findViewById(R.id.tvConfirm).performClick();
        Intent route = shadowOf(reset).getNextStartedActivity();
        assertEquals(SearchConfigActivity.class.getName(), app.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        return Robolectric.buildActivity(SearchConfigActivity.class, route).setup().get();
    }

    /**
     * Adds an online device of category "wg" to home 1's live device list; the gateway test
     * depends on how many such devices there are.
     */
    private static void addGateway(String devId) {
        DeviceBean gateway = new DeviceBean();
        gateway.setDevId(devId);
        gateway.setName(devId);
        gateway.setCategory("wg");
        gateway.setIsOnline(true);
        Cloud.get().home(1).getDeviceList().add(gateway);
    }

    @Test
    public void searchPagePairsTheFoundDevicesAndOpensTheSuccessPage() {
        // Saves the password under "TY_WIFI_PASSWD" plus the SSID, the key form the 5 GHz test
        // later reads back, so the search page can pair Wi-Fi devices without asking.
        CommonUtils.saveEncrypted("12345678", "YOUR_WIFI_SECRET", "TY_WIFI_PASSWDHomeWiFi");
        Activity page = searchPage();
        // 3000 ms lets the search find its devices and lets the automatic bind of the Wi-Fi bulb
        // land in home 1.
        idle(3000);
        Contract.HostPresenter host = (Contract.HostPresenter) page;
        assertTrue(shadowOf(page.getWindow().getDecorView()).innerText().contains("Bluetooth bulb"));
        assertTrue(WifiConfigPageTest.inHome("dev-uuid-bulb"));
        assertEquals(4099, host.getConfigBeanMap().get("dev-uuid-bulb").getConfigStatus());
        // The Bluetooth bulb and the strip stay in the config map, waiting for confirm, while the
        // Wi-Fi bulb is already bound.
        assertTrue(host.getConfigBeanMap().keySet().containsAll(java.util.Arrays.asList("uuid-ble-bulb", "uuid-strip")));

        // The first confirm takes the Bluetooth bulb to FreeScanDeviceBindActivity. That page
        // binds the bulb and finishes itself, and its result is passed back by hand on the line
        // after.
        page.findViewById(R.id.tvConfirm).performClick();
        Intent bind = shadowOf(page).getNextStartedActivity();
        assertEquals(FreeScanDeviceBindActivity.class.getName(), bind.getComponent().getClassName());
        Activity binding = Robolectric.buildActivity(FreeScanDeviceBindActivity.class, bind).setup().get();
        idle(2000);
        assertTrue(binding.isFinishing() && WifiConfigPageTest.inHome("dev-uuid-ble-bulb"));
        // receiveResult gives the search page the binding page's result code and intent, which
        // makes the search page start the success page.
        shadowOf(page).receiveResult(bind, shadowOf(binding).getResultCode(), shadowOf(binding).getResultIntent());

        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceBaseBindSuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3, result.getIntExtra("configType", -1));
        assertEquals("dev-uuid-ble-bulb", BindDeviceManager.getInstance().getSuccessDevices().get(0).getDevId());

        // The second confirm moves to the remaining strip and routes it to
        // SearchBleWifiConfigActivity, with its uuid as config_id.
        page.findViewById(R.id.tvConfirm).performClick();
        bind = shadowOf(page).getNextStartedActivity();
        assertEquals("uuid-strip", bind.getStringExtra("config_id"));
        binding = Robolectric.buildActivity(SearchBleWifiConfigActivity.class, bind).setup().get();
        idle(2000);
        shadowOf(page).receiveResult(bind, shadowOf(binding).getResultCode(), shadowOf(binding).getResultIntent());
        assertEquals(2, shadowOf(page).getNextStartedActivity().getIntExtra("configType", -1));
        // get(0) now names the strip rather than the earlier bulb, so the success list does not
        // keep the first bind at its head.
        assertEquals("Light strip", BindDeviceManager.getInstance().getSuccessDevices().get(0).getName());
    }

    @Test
    public void onlyGatewaySearchesSubDevicesElseTheChosenOne() {
        addGateway("dev-gw");
        Activity page = searchPage();
        idle(2000);
        // With a single gateway, the selector stays hidden and the Zigbee switch is bound to that
        // gateway without a choice.
        assertEquals(View.GONE, page.findViewById(R.id.search_config_gateway).getVisibility());
        assertTrue(WifiConfigPageTest.inHome("dev-uuid-zb-switch"));
        assertEquals("dev-uuid-zb-switch", ((Contract.HostPresenter) page).getZigbeeSubDevIds().get(0));

        // The reset also drops dev-gw, so the second round has exactly two gateways.
        Cloud.reset();
        addGateway("dev-gw");
        addGateway("dev-gw2");
        page = searchPage();
        idle(2000);
        TextView gateway = page.findViewById(R.id.search_config_gateway);
        assertEquals(View.VISIBLE, gateway.getVisibility());
        // With two gateways, nothing is bound until one is picked. Item 1 in the dialog is the
        // second gateway added, and its name then shows on the selector.
        assertTrue(!WifiConfigPageTest.inHome("dev-uuid-zb-switch"));
        gateway.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle(2000);
        assertEquals("dev-gw2", gateway.getText().toString());
        assertTrue(WifiConfigPageTest.inHome("dev-uuid-zb-switch"));
    }

    @Test
    public void chosenWifiIsPairedAndSavedUnlessOn5GHz() {
        // 5180 MHz is a 5 GHz channel. Even with a saved password for this SSID, the search page
        // does not pair the Wi-Fi bulb on it.
        onWifi("HomeWiFi-5G", 5180);
        CommonUtils.saveEncrypted("12345678", "YOUR_WIFI_SECRET", "TY_WIFI_PASSWDHomeWiFi-5G");
        Activity page = searchPage();
        idle(3000);
        assertTrue(!WifiConfigPageTest.inHome("dev-uuid-bulb"));

        TextView wifi = page.findViewById(R.id.search_config_wifi);
        wifi.performClick();
        Intent choose = shadowOf(page).getNextStartedActivity();
        assertEquals(WorkWifiChooseActivity.PageType.AUTO_SCAN, choose.getSerializableExtra("type"));
        // Feeds back the Wi-Fi choice page's answer with result code 101, a 2.4 GHz SSID and its
        // password; after that the bulb pairs.
        shadowOf(page).receiveResult(choose, 101, new Intent().putExtra("ssid", "HomeWiFi").putExtra("password", "12345678"));
        idle(3000);
        assertTrue(WifiConfigPageTest.inHome("dev-uuid-bulb"));
        assertEquals(app.getString(R.string.search_config_wifi_set), wifi.getText().toString());
        // The chosen password is stored encrypted under the chosen SSID's key and can be read back
        // with the same secret.
        assertEquals("12345678", CommonUtils.getDecryptedString("TY_WIFI_PASSWDHomeWiFi", "YOUR_WIFI_SECRET"));
    }

    @Test
    public void singleDeviceResultsShowTheResultOrTheFailure() {
        Activity page = searchPage();
        // Request code 4101 with key_deviceId stands for one device configured on its own page.
        // The page opens the result page, and the device's name comes from Cloud.
        shadowOf(page).callOnActivityResult(4101, Activity.RESULT_OK, new Intent().putExtra("key_deviceId", "dev-lamp"));
        assertEquals(2, shadowOf(page).getNextStartedActivity().getIntExtra("configType", -1));
        assertEquals("Desk lamp", BindDeviceManager.getInstance().getSuccessDevices().get(0).getName());

        // The DEVICE_ALREADY_BIND error, with an id and a name, becomes an error bean and still
        // leads to the result page.
        shadowOf(page).callOnActivityResult(4101, Activity.RESULT_OK, new Intent().putExtra("key_error_code", "DEVICE_ALREADY_BIND")
                .putExtra("key_error_devId", "dev-plug").putExtra("key_error_name", "Smart plug"));
        assertEquals(DeviceBaseBindSuccessActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("dev-plug", BindDeviceManager.getInstance().getErrorBeans().get(0).getId());

        // Any other error code, here "1006", starts no page and shows the failed toast instead.
        shadowOf(page).callOnActivityResult(4101, Activity.RESULT_OK, new Intent().putExtra("key_error_code", "1006"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(app.getString(R.string.search_config_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPageNextWithAKnownWifiGoesOnToThePairing() {
        // With an SSID and password already known, confirm on the reset page skips Wi-Fi choice.
        // The home tab is built and its posted work is run first.
        ActivatorUtils.setCurrentSsid("HomeWiFi");
        ActivatorUtils.setCurrentPass("12345678");
        Robolectric.buildActivity(HomeTabActivity.class).setup();
        idle(0);
        Activity reset = Robolectric.buildActivity(DeviceResetActivity.class,
                new Intent(app, DeviceResetActivity.class).putExtra("config_mode", ConfigMode.EZ.getType())).setup().get();
        reset.findViewById(R.id.tvConfirm).performClick();
        // The loading dialog appears on the click itself. The route to the progress page runs only
        // on the posted task that idle(0) executes, after which the dialog is gone and the reset
        // page finishes.
        assertTrue(LoadingDialogHelper.isShowing());
        idle(0);
        Intent progress = shadowOf(reset).getNextStartedActivity();
        assertEquals(DeviceConfigAndResultActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("HomeWiFi", progress.getStringExtra("wifi_ssid"));
        assertTrue(!LoadingDialogHelper.isShowing() && reset.isFinishing());
    }
}
