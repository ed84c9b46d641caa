/*
 * Drives the app's React Native package through ReactHost under Robolectric. Each test opens a
 * panel activity whose intent carries a device id, a device name and a panel type, then builds the
 * package's modules and view managers. It then checks props, taps, calls recorded on the
 * JavaScript side, callbacks and the screens started from the activity.
 */
package com.tuya.smart.rnplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.rnplugin.imagepickermanager.ImagePickerManager;
import com.tuya.smart.rnplugin.tyrctnewtopbar.R;
import com.tuya.smart.rnplugin.tyrctpublicmanager.TYRCTPublicManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.Cloud;
import unnamed.LoadingDialogHelper;
import unnamed.ReactJsonUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReactHost.ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class ReactNativePluginsTest {

    /**
     * Every panel is "Desk lamp" with id dev-lamp. The type decides, among other things, whether
     * the old top bar takes its title from props.
     */
    private Activity panel(int panelType) {
        Intent intent = new Intent().putExtra("devId", "dev-lamp").putExtra("devName", "Desk lamp").putExtra("panelType", panelType);
        return Robolectric.buildActivity(ReactHost.HostActivity.class, intent).setup().get();
    }

    /**
     * The newest recorded JavaScript call: the method name first, then its arguments.
     */
    private List<Object> lastEvent(ReactHost host) {
        return host.jsCalls.get(host.jsCalls.size() - 1);
    }

    @Test
    public void topBarsTakeTheirPropsAndSendTheirTaps() {
        Activity activity = panel(4);
        ReactHost host = new ReactHost(activity, new TYRCTPluginPackage());

        // Two bars from one manager must keep separate titles: the first is retitled afterwards,
        // while the second keeps its own.
        Toolbar first = host.render("TYRCTTopBar");
        Toolbar bar = host.render("TYRCTTopBar", "title", "Lamp panel", "showBackIcon", true, "showRightMenu", true);
        for (ViewManager manager : host.viewManagers) {
            if (manager.getName().equals("TYRCTTopBar")) {
                manager.updateProperties(first, new ReactStylesDiffMap(JavaOnlyMap.of("title", "Hall panel")));
            }
        }
        assertEquals(Arrays.asList("Hall panel", "Lamp panel"), Arrays.asList(first.getTitle(), bar.getTitle()));
        // The panel-more menu item starts the panelMore route for result 1092 from the activity
        // itself, carrying the device id.
        bar.getMenu().performIdentifierAction(R.id.action_panel_more, 0);
        ShadowActivity.IntentForResult more = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Uri.parse("smarthome://panelMore"), more.intent.getData());
        assertEquals(1092, more.requestCode);
        assertEquals("dev-lamp", more.intent.getStringExtra("devId"));
        // Result 1092 fed back through the React context retitles the bar with the changed-title
        // extra.
        host.context.onActivityResult(activity, 1092, Activity.RESULT_OK, new Intent().putExtra("extra_result_change_title", "Reading lamp"));
        assertEquals("Reading lamp", bar.getTitle());
        // Clicking every ImageButton child, which includes the navigation back icon, must finish
        // the panel.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());

        // The new top bar shows its centre and right texts in its own title and right_text views.
        RelativeLayout newBar = host.render("TYRCTNewTopBar", "centerText", "Sweeper", "isLeftBack", true, "rightText", "Edit");
        assertEquals("Sweeper", ((TextView) newBar.findViewById(R.id.title)).getText().toString());
        assertEquals("Edit", ((TextView) newBar.findViewById(R.id.right_text)).getText().toString());
        // Each tap sends receiveEvent with the bar's view id and topChange, and the payload names
        // which part was tapped.
        for (int id : new int[]{R.id.left_button, R.id.title, R.id.right_button}) {
            newBar.findViewById(id).performClick();
            assertEquals(Arrays.asList("receiveEvent", newBar.getId(), "topChange"), lastEvent(host).subList(0, 3));
        }
        // Counted from the end: three calls back is the left tap, two back the centre tap, one
        // back the right tap.
        assertEquals(Arrays.asList("leftBtn", "centerBtn", "rightBtn"), Arrays.asList(
                clicked(host, 3), clicked(host, 2), clicked(host, 1)));
    }

    private String clicked(ReactHost host, int fromEnd) {
        // Index 3 of a recorded call is the event payload, after the method name, the view id and
        // the event name.
        return ((ReadableMap) host.jsCalls.get(host.jsCalls.size() - fromEnd).get(3)).getString("clickedAction");
    }

    @Test
    public void theOldTopBarKeepsTheDeviceNameUnlessThePanelIsAnRnPanel() {
        // Panel type 1 keeps the device name from the intent as its title and ignores the title
        // prop; type 4, used elsewhere, takes the prop.
        ReactHost host = new ReactHost(panel(1), new TYRCTPluginPackage());
        Toolbar bar = host.render("TYRCTTopBar", "title", "Lamp panel");
        assertEquals("Desk lamp", bar.getTitle());
    }

    @Test
    public void jsonBecomesReactNativeMapsAndArrays() {
        ReactHost host = new ReactHost(panel(4), new TYRCTPluginPackage());
        // Covers each JSON kind: ints, strings, booleans, doubles, nulls, nested objects and
        // arrays, plus a float put in after parsing.
        JSONObject json = JSON.parseObject("{\"n\":1,\"s\":\"a\",\"b\":true,\"d\":2.5,\"o\":{\"x\":[1,\"y\",null,[2],4294967296]},\"z\":null,\"t\":1700000000000}");
        json.put("f", 1.5f);
        WritableMap map = ReactJsonUtils.jsonObjectToMap(json);
        assertEquals(1, map.getInt("n"));
        assertEquals("a", map.getString("s"));
        assertTrue(map.getBoolean("b"));
        assertEquals(2.5, map.getDouble("d"), 0);
        assertEquals(1.5, map.getDouble("f"), 0);
        assertTrue(map.isNull("z"));
        assertEquals("y", map.getMap("o").getArray("x").getString(1));
        assertEquals(2, map.getMap("o").getArray("x").getArray(3).getInt(0));
        // Numbers too large for an int, such as 4294967296, come back as doubles.
        assertEquals(Arrays.asList(1700000000000.0, 4294967296.0), Arrays.asList(map.getDouble("t"), map.getMap("o").getArray("x").getDouble(4)));
        // An empty string gives an empty map rather than an error.
        assertTrue(ReactJsonUtils.jsonStringToMap("").toHashMap().isEmpty());
        // emitEvent reaches JavaScript as an emit call with the event name first.
        ReactJsonUtils.emitEvent(host.context, "deviceChanged", ReactJsonUtils.objectToMap(json));
        assertEquals(Arrays.asList("emit", "deviceChanged"), lastEvent(host).subList(0, 2));
    }

    @Test
    public void theImagePickerOffersItsChoicesAndAnswersTheCaller() {
        Activity activity = panel(4);
        ReactHost host = new ReactHost(activity, new TYRCTPluginPackage());
        ImagePickerManager picker = host.module("ImagePickerManager");
        List<ReadableMap> answers = new ArrayList<>();
        // A null chooseFromLibraryButtonTitle leaves the library choice out, so the list holds
        // only the photo item and the one custom button.
        ReadableMap options = JavaOnlyMap.of("title", "Avatar", "chooseFromLibraryButtonTitle", null,
                "customButtons", JavaOnlyArray.of(JavaOnlyMap.of("name", "remove", "title", "Remove")));

        picker.showImagePicker(options, args -> answers.add((ReadableMap) args[0]));
        // The picker shows its choices in a support AlertDialog's list.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(Arrays.asList("Take Photo…", "Remove"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        assertEquals(2, list.getAdapter().getCount());
        // Picking position 1, the custom button, answers with its name under customButton.
        list.performItemClick(null, 1, 1);
        assertEquals("remove", answers.get(0).getString("customButton"));

        picker.showImagePicker(options, args -> answers.add((ReadableMap) args[0]));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result comes back through the React context with the request code that was
        // started, and the callback gets the photo's URI.
        host.context.onActivityResult(activity, camera.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///photo.jpg")));
        assertEquals("file:///photo.jpg", answers.get(1).getString("uri"));

        picker.showImagePicker(options, args -> answers.add((ReadableMap) args[0]));
        // Cancelling the dialog answers didCancel once the looper has run.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(answers.get(2).getBoolean("didCancel"));
    }

    @Test
    public void thePublicManagerAnswersPhoneQueries() {
        Application app = RuntimeEnvironment.getApplication();
        Cloud.reset();
        Activity activity = panel(4);
        ReactHost host = new ReactHost(activity, new TYRCTPluginPackage());
        TYRCTPublicManager manager = host.module("TYRCTPublicManager");
        List<Object> answers = new ArrayList<>();
        Callback callback = args -> answers.add(args[0]);

        manager.getMobileInfo(callback);
        Map<String, Object> info = (Map<String, Object>) answers.get(0);
        // The expected phone code, region and other fields hold for a freshly reset test cloud.
        assertEquals(Arrays.asList("Android", "44", "EU", "0.59.10", "unnamed.smarthome", true), Arrays.asList(info.get("os"),
                info.get("phoneCode"), info.get("service"), info.get("appRnVersion"), info.get("appBundleId"), info.get("googleMap")));

        // Battery is level over scale as a percentage: 21 of 50 gives 42. The charging status
        // makes deviceIsCharging true.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 21)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        manager.battery(callback);
        manager.deviceIsCharging(callback);
        assertEquals(Arrays.asList(42, true), answers.subList(1, 3));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected active network of TYPE_WIFI is reported as type WIFI.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        manager.getNetworkType(callback);
        assertEquals("WIFI", ((ReadableMap) answers.get(3)).getString("type"));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID("\"Home\"");
        shadowOf(wifi).setConnectionInfo(connection);
        wifi.setWifiEnabled(true);
        manager.getWiFiSsid(callback);
        // Without location permission, the first SSID query answers nothing yet and asks for fine
        // location with the module's request code 11376.
        assertEquals(4, answers.size());
        assertEquals(11376, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Granting it answers the waiting query with the SSID, with its quotes stripped.
        activity.onRequestPermissionsResult(11376, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The platform's placeholder for an unknown SSID is answered as an empty string.
        shadowOf(connection).setSSID("<unknown ssid>");
        manager.getWiFiSsid(callback);
        assertEquals(Arrays.asList("Home", ""), Arrays.asList(((ReadableMap) answers.get(4)).getString("WIFI_SSID"),
                ((ReadableMap) answers.get(5)).getString("WIFI_SSID")));

        // With the 12/24 system setting at 24, is24Hour answers true.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        manager.is24Hour(callback);
        assertEquals(true, answers.get(6));
    }

    @Test
    public void anActivityThatCannotAskForLocationIsAnsweredWithNoSsid() {
        // A plain Activity cannot ask for permissions the way the module needs, so the SSID query
        // answers at once with an empty SSID instead of asking.
        ReactHost host = new ReactHost(Robolectric.buildActivity(Activity.class).setup().get(), new TYRCTPluginPackage());
        TYRCTPublicManager manager = host.module("TYRCTPublicManager");
        List<Object> answers = new ArrayList<>();
        manager.getWiFiSsid(args -> answers.add(args[0]));
        assertEquals("", ((ReadableMap) answers.get(0)).getString("WIFI_SSID"));
    }

    @Test
    public void thePublicManagerDrivesThePanelScreen() {
        Activity activity = panel(4);
        ReactHost host = new ReactHost(activity, new TYRCTPluginPackage());
        TYRCTPublicManager manager = host.module("TYRCTPublicManager");
        List<String> answers = new ArrayList<>();

        // Loading and dialogs are posted to the main thread, so each step idles the looper before
        // checking.
        manager.showLoading(JavaOnlyMap.of("title", "Please wait"));
        ShadowLooper.idleMainLooper();
        assertTrue(LoadingDialogHelper.isShowing());
        manager.hideLoading();
        ShadowLooper.idleMainLooper();
        assertFalse(LoadingDialogHelper.isShowing());

        // Negative buttons answer the cancel callbacks: "cancel" for the confirm dialog and "edit
        // cancelled" for the edit dialog.
        manager.simpleConfirmDialog("Remove", "Remove the lamp?", args -> answers.add("confirm"), args -> answers.add("cancel"));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        manager.showEditDialog("Rename", "Lamp", args -> answers.add("save"), args -> answers.add("edit cancelled"));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        manager.bottomListDialog(JavaOnlyArray.of("Rename", "Share"), "Lamp", args -> answers.add((String) args[0]));
        ListView list = ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.rnplugin.tyrctpublicmanager.R.id.list_view);
        // Clicking position 0 answers nothing and position 2 answers Share, so items sit one row
        // below their array index.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("cancel", "edit cancelled", "Share"), answers);

        manager.setSystemBarColor("#FF336699");
        ShadowLooper.idleMainLooper();
        // The colour string reaches the status bar and reads back as the same ARGB int.
        assertEquals(0xFF336699, activity.getWindow().getStatusBarColor());

        manager.jumpTo("scene");
        assertEquals(Uri.parse("smarthome://scene"), shadowOf(activity).getNextStartedActivity().getData());

        manager.shareMsg(JavaOnlyMap.of("text", "My lamp", "url", "https://example.com/lamp"));
        // Sharing starts a chooser from the application that wraps a text/plain intent, and the
        // URL is its text.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList("text/plain", "https://example.com/lamp"), Arrays.asList(share.getType(), share.getStringExtra(Intent.EXTRA_TEXT)));

        manager.back();
        ShadowLooper.idleMainLooper();
        // back finishes the panel activity once the looper runs.
        assertTrue(activity.isFinishing());
    }
}
