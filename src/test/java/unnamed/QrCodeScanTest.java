/*
 * Exercises the QR scan entry point and the actions each scanned code triggers, under Robolectric
 * with a seeded Cloud and DeviceCloud. scan() opens the page through the "scan" router, checks
 * that the route resolves to ScanActivity, feeds a code through the page's text field and button,
 * and drains the looper. The tests then check the outcome for each kind of code: the home's device
 * list, toasts, the next started activity or a popup. The final test goes from the add-device
 * picker through the QR tip page to pairing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.Cloud;
import standin.DeviceCloud;

@RunWith(RobolectricTestRunner.class)
public class QrCodeScanTest {

    /**
     * The family service is handed the Cloud's freshly reset home list, so home lookups during
     * scanning see this test's data.
     */
    @Before
    public void setUp() {
        Cloud.reset();
        ((FamilyManager) MicroServiceManager.getInstance().getService(AbsFamilyService.class.getName())).setHomeList(Cloud.get().homes);
    }

    private static ScanActivity scan(String code) {
        Intent route = UrlRouter.makeBuilder(RuntimeEnvironment.getApplication(), "scan").intent();
        // Asserting the resolved activity checks that the router's intent really targets
        // ScanActivity before the page is built from it.
        assertEquals(ScanActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(route, 0).activityInfo.name);
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class, route).setup().get();
        read(activity, code);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The code the camera (its stand-in's text field and Scan button) reads on the scan page. */
    private static void read(ScanActivity page, String code) {
        ((EditText) page.findViewById(android.R.id.edit)).setText(code);
        // Submitting the code starts its handling; callers must drain the main looper before
        // checking the outcome.
        page.findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void scanRouteOpensItsPageAndAScannedVirtualDeviceCodeAddsTheDeviceToTheHome() {
        ScanActivity activity = scan("QR-VIRTUAL");
        // The newly added device is expected to be the last one in home 1's list.
        DeviceBean added = Cloud.get().home(1).getDeviceList().get(Cloud.get().home(1).getDeviceList().size() - 1);
        assertEquals("p-plug", added.productId);
        assertEquals(added, DeviceCloud.device(added.devId));
        assertEquals("Virtual device added", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pairingCodeShowsTheConfirmPopupForItsProduct() {
        scan("QR-NETCONN");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Smart plug", ((TextView) popup.getContentView().findViewById(R.id.tv_device_name_view)).getText().toString());
        // The product of the scanned code is recorded as the current category info for the pairing
        // that follows.
        assertEquals("p-plug", ActivatorUtils.getCategoryInfo().productId);
    }

    @Test
    public void qrPairingCodeOpensQrPairingForItsUuid() {
        ScanActivity activity = scan("QR-MULTI");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceQRCodeConfigActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("uuid-qr-cam", next.getStringExtra("config_uuid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cellularCodeBindsTheDeviceToTheCurrentHomeOnce() {
        scan("QR-NB");
        assertEquals("Water meter", DeviceCloud.device("nb-meter-1").name);
        assertTrue(Cloud.get().home(1).getDeviceList().contains(DeviceCloud.device("nb-meter-1")));
        // Scanning the same cellular code again binds nothing new and only shows the already-bound
        // toast.
        scan("QR-NB");
        assertEquals("the device is already bound", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownCodeIsToldAndAddsNothing() {
        int devices = Cloud.get().home(1).getDeviceList().size();
        scan("NOT-A-CODE");
        assertEquals("unknown code", ShadowToast.getTextOfLatestToast());
        // The device count taken before the scan must be unchanged after it.
        assertEquals(devices, Cloud.get().home(1).getDeviceList().size());
    }

    @Test
    public void resetPageOpensForTheProductOfAUuidAndAddDeviceAddsItByName() {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // For this uuid the reset page is expected to open in ZIGSUB mode with the sensor product
        // selected, even though "wifi" is passed.
        ScanActionHandler.getInstance().openResetPage(activity, "uuid-nb-meter", "wifi");
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceResetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ConfigMode.ZIGSUB.getType(), next.getIntExtra("config_mode", -1));
        assertEquals("p-sensor", ActivatorUtils.getCategoryInfo().productId);

        // Adding a common device by uuid stores it in DeviceCloud under the given name.
        ScanActionHandler.getInstance().addCommonDevice(activity, "uuid-plug-1", "Desk plug");
        ShadowLooper.idleMainLooper();
        assertNotNull(DeviceCloud.device("dev-uuid-plug"));
        assertEquals("Desk plug", DeviceCloud.device("dev-uuid-plug").name);
    }

    @Test
    public void qrTypeChosenInThePickerShowsTheTipPageWhoseScannedCodePairsTheDevice() {
        ConfigAllDMSActivity picker = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The picker helpers first choose the category in the left list and then the product in
        // the right list.
        AddDevicePickerTest.click(picker.findViewById(R.id.rv_config_all_dms_rv_left), "Electrical");
        AddDevicePickerTest.click(picker.findViewById(R.id.rv_config_all_dms_rv_right), "QR plug");
        Intent qr = AddDevicePickerTest.started(picker, DeviceQRCodeConfigActivity.class);
        // Opened from the picker, the QR pairing page carries no uuid, so it starts on the scan
        // tip fragment.
        assertNull(qr.getStringExtra("config_uuid"));
        DeviceQRCodeConfigActivity host = Robolectric.buildActivity(DeviceQRCodeConfigActivity.class, qr).setup().get();
        assertTrue(host.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof QrCodeScanFragment);
        host.findViewById(R.id.tv_scan_confirm).performClick();
        Intent route = shadowOf(host).getNextStartedActivity();
        // The confirm button opens the scan route tagged with "qrcode" as its source.
        assertEquals("qrcode", route.getStringExtra("extra_source_from"));

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, route).setup().get();
        read(scan, "uuid-qr-plug");
        // Reading a code on a page opened from this route closes the scan page and switches the
        // host to the progress fragment.
        assertTrue(scan.isFinishing());
        assertTrue(host.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof QrCodeProgressFragment);
        // Four seconds of looper time lets pairing finish, after which the results list is shown
        // and the device is in the home.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(host.findViewById(R.id.rv_recycler_devs).isShown());
        assertTrue(WifiConfigPageTest.inHome("dev-uuid-qr-plug"));
    }
}
