/*
 * Tests the Wi-Fi entry pages of pairing: the work page for name and password, the network choice
 * page, the router FAQ web page and the network join in BaseConfigFragment. Tests set the current
 * connection through the WifiManager shadow and open the work page through its static start from a
 * plain activity. Results are moved between pages by hand with receiveResult. Saved passwords and
 * the Wi-Fi state carry from page to page within a test, while Cloud is reset before each one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.base.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.deviceconfig.base.activity.WifiChooseActivity;
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity;
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class WifiChoosePageTest {
    private Application app;
    private WifiManager wifi;

    @Before
    public void signIn() {
        Cloud.reset();
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        FamilyManager.getInstance().shiftCurrentHome(1);
    }

    /**
     * Sets only the WifiManager connection, at a fixed 2437 MHz; no active NetworkInfo is set
     * here.
     */
    private void onWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setFrequency(2437);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private ActivityController<WorkWifiChooseActivity> workController() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start builds the LIST_DEV, EZ intent from the plain activity. The page is built from
        // that intent so it receives the same extras.
        WorkWifiChooseActivity.start(from, WorkWifiChooseActivity.PageType.LIST_DEV, ConfigMode.EZ);
        return Robolectric.buildActivity(WorkWifiChooseActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    private Activity workPage() {
        return workController().get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Wifi's receiver is registered once per process, so a test hands it the broadcast itself. */
    private void networkChanged() throws Exception {
        Field receiver = Wifi.class.getDeclaredField("receiver");
        // Reads the static field with get(null). Wifi must already have set it, or the cast call
        // throws NullPointerException.
        receiver.setAccessible(true);
        ((BroadcastReceiver) receiver.get(null)).onReceive(app, new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void choosePageSavesThePasswordThatTheWifiPageShowsAndOpensTheFaq() throws Exception {
        onWifi("HomeWiFi");
        Activity work = workPage();
        assertEquals("HomeWiFi", text(work, R.id.etWifiName));
        // The password field stays empty until something is saved for this SSID.
        assertEquals("", text(work, R.id.etWifiPassword));
        work.findViewById(R.id.tvChangeWifi).performClick();
        Intent toChoose = shadowOf(work).getNextStartedActivity();
        assertEquals(WifiChooseActivity.class.getName(), toChoose.getComponent().getClassName());

        Activity choose = Robolectric.buildActivity(WifiChooseActivity.class, toChoose).setup().get();
        assertEquals("HomeWiFi", text(choose, R.id.tv_wifi_name));
        ((EditText) choose.findViewById(R.id.et_wifi_pwd)).setText("secret-99");
        choose.findViewById(R.id.tv_confirm).performClick();
        // 100 ms lets the confirm's posted work save the password and finish the page.
        idle(100);
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        shadowOf(work).receiveResult(toChoose, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("HomeWiFi", text(work, R.id.etWifiName));
        assertEquals("secret-99", text(work, R.id.etWifiPassword));

        // A fresh choice page with no intent shows "secret-99", so the password typed earlier was
        // stored and is loaded for the current SSID.
        Activity again = Robolectric.buildActivity(WifiChooseActivity.class).setup().get();
        assertEquals("secret-99", text(again, R.id.et_wifi_pwd));
        again.findViewById(R.id.ll_tip).performClick();
        idle(0);
        // The retry flag is added before resolving, so the FAQ page's plugin treats the next step
        // as a retry.
        Intent faq = shadowOf(again).getNextStartedActivity().putExtra("extra_from_retry", true);
        assertEquals(ConfigDeviceWebViewActivity.class.getName(), app.getPackageManager().resolveActivity(faq, 0).activityInfo.name);
        ConfigDeviceWebViewActivity web = Robolectric.buildActivity(ConfigDeviceWebViewActivity.class, faq).setup().get();
        assertEquals(app.getString(R.string.feedback_faq), text(web, R.id.tvTitle));
        assertEquals("https://help.example.com/router", shadowOf(web.getWebView()).getLastLoadedUrl());
        Object plugin = shadowOf(web.getWebView()).getJavascriptInterface("TYSmartConfig");
        Method execute = plugin.getClass().getMethod("execute", String.class, String.class);
        execute.setAccessible(true);
        // pushActivatorAPModeView with empty parameters reopens the work page in AP mode with
        // H5_RETRY, and the FAQ page finishes.
        execute.invoke(plugin, "pushActivatorAPModeView", "");
        idle(0);
        Intent retry = shadowOf(web).getNextStartedActivity();
        assertEquals(ConfigMode.AP, retry.getSerializableExtra("config_mode"));
        assertEquals(WorkWifiChooseActivity.RestartType.H5_RETRY, retry.getSerializableExtra("restart_type"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void choosePageWithoutANetworkNameShowsThePermissionTipAndTakesATypedName() {
        Activity choose = Robolectric.buildActivity(WifiChooseActivity.class).setup().get();
        // No connection info is set, so there is no SSID. The permission tip shows, confirm is
        // refused with the empty-SSID toast, and a typed name is returned under
        // Result_Wifi_Choose.
        assertTrue(choose.findViewById(R.id.tv_wifi_permission_tip).isShown());
        choose.findViewById(R.id.tv_confirm).performClick();
        idle(100);
        assertEquals(app.getString(R.string.config_wifi_empty_ssid), ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());
        ((EditText) choose.findViewById(R.id.et_wifi_name)).setText("Cabin");
        choose.findViewById(R.id.tv_confirm).performClick();
        idle(100);
        assertEquals("Cabin", shadowOf(choose).getResultIntent().getStringExtra("Result_Wifi_Choose"));
    }

    @Test
    public void confirmNeedsEightCharactersAndRefusesMoreThanSixtyFour() {
        onWifi("HomeWiFi");
        Activity work = workPage();
        EditText password = work.findViewById(R.id.etWifiPassword);
        // 7 characters keep confirm disabled and 8 enable it.
        password.setText("1234567");
        assertFalse(work.findViewById(R.id.tvConfirm).isEnabled());
        password.setText("12345678");
        assertTrue(work.findViewById(R.id.tvConfirm).isEnabled());
        // A new char[65] holds 65 '\0' characters, and replace turns them into 65 'p's, one over
        // the limit of 64.
        password.setText(new String(new char[65]).replace('\0', 'p'));
        assertEquals(app.getString(R.string.ty_config_dev_pwd_length_over_access, 64), dialogMessage());
        int dialogs = ShadowDialog.getShownDialogs().size();
        work.findViewById(R.id.tvConfirm).performClick();
        idle(0);
        // Confirm on an over-long password shows the length dialog once more. No pairing token is
        // requested, so Cloud's token list stays empty.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(app.getString(R.string.ty_config_dev_pwd_length_over_access, 64), dialogMessage());
        assertTrue(Cloud.get().tokens.isEmpty());
    }

    @Test
    public void wifiOffShowsOneDialogThatGoesToTheWifiSettings() {
        // With Wi-Fi off, the work page shows its no-Wi-Fi dialog while starting; a pause and
        // resume must not add a second one.
        wifi.setWifiEnabled(false);
        ActivityController<WorkWifiChooseActivity> work = workController();
        assertEquals(app.getString(R.string.ty_ez_current_no_wifi), dialogMessage());
        int dialogs = ShadowDialog.getShownDialogs().size();
        work.pause().resume();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Drops the intents started so far, so the next started activity is the one opened by the
        // dialog's positive button.
        shadowOf(app).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void locationPermissionIsAskedForTheWifiNameAndItsAnswerShown() {
        WorkWifiChooseActivity<?> work = (WorkWifiChooseActivity<?>) workPage();
        // The page asks for fine location on creation. A denial shows the tip, and clicking the
        // tip followed by a grant reads the SSID into the name field.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(work).getLastRequestedPermission().requestedPermissions[0]);
        work.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(work.findViewById(R.id.tvPermissionTip).isShown());
        onWifi("HomeWiFi");
        work.findViewById(R.id.tvPermissionTip).performClick();
        work.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("HomeWiFi", text(work, R.id.etWifiName));
        assertFalse(work.findViewById(R.id.tvPermissionTip).isShown());
    }

    @Test
    public void aNetworkChangeBeforeThePageHasItsViewIsTakenQuietly() throws Exception {
        onWifi("HomeWiFi");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WorkWifiChooseActivity.start(from, WorkWifiChooseActivity.PageType.LIST_DEV, ConfigMode.EZ);
        // The page is only created, and the broadcast arrives before start, resume and visible. It
        // must not fail then, and the later resume still shows the SSID.
        ActivityController<WorkWifiChooseActivity> work = Robolectric.buildActivity(WorkWifiChooseActivity.class, shadowOf(from).getNextStartedActivity()).create();
        networkChanged();
        assertEquals("HomeWiFi", text(work.start().resume().visible().get(), R.id.etWifiName));
        work.destroy();
    }

    /**
     * A minimal BaseConfigFragment. Next joins "Office" with a fixed password, and joined counts
     * onWifiConnected calls.
     */
    public static class JoiningPage extends BaseConfigFragment<Object> {
        int joined;
        @Override public int getLayoutId() { return R.layout.config_wifi_fragment_ap; }
        @Override public void onNextClick() { connectWifi("Office", "secret-99"); }
        @Override public void onTokenReceived(String token) {}
        @Override public void onWifiConnected(boolean isCallBack) { joined++; }
    }

    @Test
    public void confirmJoinsAWpaNetworkAndOnlyTheConfirmingPageGoesOn() throws Exception {
        onWifi("HomeWiFi");
        ActivityController<HostActivity> one = Robolectric.buildActivity(HostActivity.class).setup(), two = Robolectric.buildActivity(HostActivity.class).setup();
        // Wifi is initialised with the application before either fragment joins.
        Wifi.Companion.init(app);
        JoiningPage confirming = new JoiningPage(), waiting = new JoiningPage();
        one.get().showFragment(confirming);
        two.get().showFragment(waiting);
        ((EditText) one.get().findViewById(R.id.etWifiPassword)).setText("secret-99");
        one.get().findViewById(R.id.tvConfirm).performClick();
        // The join adds a WPA-PSK configuration. WifiConfiguration takes an ASCII passphrase
        // wrapped in double quotes, which is why the key carries quotes.
        WifiConfiguration joining = wifi.getConfiguredNetworks().get(0);
        assertTrue(joining.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertEquals("\"secret-99\"", joining.preSharedKey);
        onWifi("Office");
        networkChanged();
        // After the connection changes to Office and the broadcast arrives, only the fragment
        // whose confirm started the join is told; the other page's fragment is not.
        assertEquals(1, confirming.joined);
        assertEquals(0, waiting.joined);
        one.destroy();
        two.destroy();
    }
}
