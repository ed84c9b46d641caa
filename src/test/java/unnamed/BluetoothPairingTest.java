/*
 * Exercises Bluetooth discovery and pairing through the device config service: scanning, the
 * discovery popup, the device list chooser, the Bluetooth pairing page, and its success or failure
 * endings. setUp resets Cloud and the bind manager, selects home 1, grants fine location, looks up
 * the service by interface name, and registers a listener that counts scan responses. Main-looper
 * time is advanced so the scan and pairing timers fire inside each test. pairFromTheList builds a
 * chooser from three fixed devices, picks one by name and returns the pairing page it starts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.api.DeviceConfigService;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.discover.activity.DeviceBaseBindSuccessActivity;
import com.tuya.smart.deviceconfig.discover.activity.DeviceBleConfigActivity;
import com.tuya.smart.deviceconfig.discover.activity.DiscoverBleDeviceListActivity;
import com.tuya.smart.deviceconfig.discover.activity.DiscoverBleScanActivity;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPairingTest {
    /**
     * Counts calls to the registered scan-response listener; incrementAndGet is passed as a method
     * reference, so the counter must be a mutable object.
     */
    private final AtomicInteger found = new AtomicInteger();
    private DeviceConfigService service;

    @Before
    public void setUp() {
        Cloud.reset();
        // The bind manager is shared through getInstance, and its success and error lists are read
        // by later assertions, so it is released before each test.
        BindDeviceManager.getInstance().release();
        FamilyManager.getInstance().shiftCurrentHome(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The service is found by its interface's class name and cast to that interface.
        service = (DeviceConfigService) MicroServiceManager.getInstance().findServiceByInterface(DeviceConfigService.class.getName());
        service.registerBleScanResponse(found::incrementAndGet);
    }

    /**
     * Runs main-looper tasks that come due within the next given number of seconds.
     */
    private static void seconds(int seconds) {
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    /**
     * Rows are read straight from a plain ViewGroup, so no layout pass is needed, unlike with a
     * RecyclerView.
     */
    private static List<String> names(ViewGroup rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_device_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void scanFindsNearbyDevicesTellsListenersAndOpensTheDiscoveryPageWhichLaterFindsUpdate() {
        // After one second the listener has fired once. showScanResult then starts the
        // discover_ble_scan URI from the application, with each found device as a JSON string in
        // the list extra.
        service.startBleScan();
        seconds(1);
        assertEquals(1, found.get());
        service.showScanResult();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("smarthome://discover_ble_scan", page.getDataString());
        assertEquals("Bluetooth bulb", JSON.parseObject(page.getStringArrayListExtra("ble_scan_device_list").get(0),
                DiscoverDataBean.class).getDeviceName());

        Activity popup = Robolectric.buildActivity(DiscoverBleScanActivity.class, page).setup().get();
        TextView title = popup.findViewById(R.id.tv_popup_title);
        assertEquals(popup.getString(R.string.ty_activator_dialog_add_dev, 1), title.getText().toString());
        // Three more seconds grow the popup's list to three and its title count to 3, while found
        // stays at 1.
        seconds(3);
        assertEquals(1, found.get());
        assertEquals(List.of("Bluetooth bulb", "Light strip", "New Device"), names(popup.findViewById(R.id.rlContainer)));
        assertEquals(popup.getString(R.string.ty_activator_dialog_add_dev, 3), title.getText().toString());
        service.stopBleScan();
    }

    @Test
    public void stoppedScanFindsNothingMore() {
        // The scan is stopped right after starting, and five seconds later the listener has still
        // not been called.
        service.startBleScan();
        service.stopBleScan();
        seconds(5);
        assertEquals(0, found.get());
    }

    @Test
    public void popupAddLeadsToTheDeviceListWhereTheChosenDeviceIsPaired() {
        service.startBleScan();
        seconds(3);
        service.showScanResult();
        service.stopBleScan();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity popup = Robolectric.buildActivity(DiscoverBleScanActivity.class, page).setup().get();
        // Add starts the device list page and finishes the popup.
        popup.findViewById(R.id.tv_add_device).performClick();
        Intent list = shadowOf(popup).getNextStartedActivity();
        assertEquals(DiscoverBleDeviceListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(popup.isFinishing());

        // These extras mark Wi-Fi as already entered, with SSID and token, and with them Next
        // starts DeviceConfigAndResultActivity rather than the Bluetooth pairing page.
        list.putExtra("ble_scan_device_has_input_wifi", true).putExtra("ssid", "home").putExtra("token", "t1");
        Activity chooser = Robolectric.buildActivity(DiscoverBleDeviceListActivity.class, list).setup().get();
        RecyclerView rows = chooser.findViewById(R.id.rv_discover_devices);
        AddDevicePickerTest.layout(rows);
        assertEquals("New Device", ((TextView) rows.getChildAt(2).findViewById(R.id.tv)).getText().toString());
        // The second row is chosen, and its uuid is expected in the config_uuid extra.
        rows.getChildAt(1).performClick();
        chooser.findViewById(R.id.tv_discover_next).performClick();
        Intent pairing = shadowOf(chooser).getNextStartedActivity();
        assertEquals(DeviceConfigAndResultActivity.class.getName(), pairing.getComponent().getClassName());
        assertEquals("uuid-strip", pairing.getStringExtra("config_uuid"));
    }

    private static Activity pairFromTheList(String name) {
        ArrayList<String> list = new ArrayList<>();
        // The tests below expect Gone lamp never to answer and Desk lamp to be bound already.
        for (String[] device : new String[][]{{"ble-1", "uuid-ble-bulb", "Bluetooth bulb"}, {"ble-9", "uuid-gone", "Gone lamp"},
                {"ble-4", "uuid-lamp", "Desk lamp"}}) {
            DiscoverDataBean bean = new DiscoverDataBean();
            bean.id = device[0];
            bean.uuid = device[1];
            bean.deviceName = device[2];
            list.add(JSON.toJSONString(bean));
        }
        Activity chooser = Robolectric.buildActivity(DiscoverBleDeviceListActivity.class,
                new Intent().putStringArrayListExtra("ble_scan_device_list", list)).setup().get();
        RecyclerView rows = chooser.findViewById(R.id.rv_discover_devices);
        AddDevicePickerTest.layout(rows);
        // Clicks every row whose name matches; the three names differ, so one row is chosen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tv)).getText().toString().equals(name)) {
                rows.getChildAt(i).performClick();
            }
        }
        // Without the Wi-Fi extras, Next leads to the Bluetooth pairing page.
        chooser.findViewById(R.id.tv_discover_next).performClick();
        Intent pairing = shadowOf(chooser).getNextStartedActivity();
        assertEquals(DeviceBleConfigActivity.class.getName(), pairing.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceBleConfigActivity.class, pairing).setup().get();
    }

    @Test
    public void pairingOneDeviceByUuidEndsOnTheSuccessPage() {
        Activity page = pairFromTheList("Bluetooth bulb");
        // Three seconds bring the success page and finish the pairing page; the bound device id is
        // "dev-" plus the uuid, and that device is added to home 1.
        seconds(3);
        assertEquals(DeviceBaseBindSuccessActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertEquals("dev-uuid-ble-bulb", BindDeviceManager.getInstance().getSuccessDevices().get(0).getDevId());
        assertTrue(Cloud.get().home(1).getDeviceList().stream().anyMatch(d -> "uuid-ble-bulb".equals(d.getUuid())));
    }

    @Test
    public void anAlreadyBoundDeviceAlsoEndsOnTheSuccessPageWithItsError() {
        Activity page = pairFromTheList("Desk lamp");
        // An already-bound device still reaches the success page after two seconds, with
        // DEVICE_ALREADY_BIND recorded in the bind manager's errors.
        seconds(2);
        assertEquals(DeviceBaseBindSuccessActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("DEVICE_ALREADY_BIND", BindDeviceManager.getInstance().getErrorBeans().get(0).getErrorCode());
    }

    @Test
    public void aSecondPairingsResultPageListsOnlyItsOwnDevice() {
        // Nothing is reset between the two pairings, yet the second result page lists one device,
        // so the first pairing's device is not carried into it.
        pairFromTheList("Bluetooth bulb");
        seconds(3);
        Activity page = pairFromTheList("Desk lamp");
        seconds(2);
        Activity result = Robolectric.buildActivity(DeviceBaseBindSuccessActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView devices = result.findViewById(R.id.rv_recycler_devs);
        AddDevicePickerTest.layout(devices);
        assertEquals(1, devices.getChildCount());
    }

    @Test
    public void aDeviceThatNeverAnswersEndsInTheFailureDialog() {
        Activity page = pairFromTheList("Gone lamp");
        // One hundred seconds outlast the pairing wait, so the failure dialog is shown; its
        // positive button finishes the page.
        seconds(100);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void popupWithoutDevicesCloses() {
        // An intent with no device list makes the popup finish straight away.
        Activity popup = Robolectric.buildActivity(DiscoverBleScanActivity.class, new Intent()).setup().get();
        assertTrue(popup.isFinishing());
    }
}
