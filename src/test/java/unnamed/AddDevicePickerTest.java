/*
 * Drives the device-type picker and the pages it opens through Robolectric. The tests cover cloud
 * categories, the Bluetooth banner, search, the cache fallback, the reset page, and the gateway
 * and sub-device pairing routes. Each test starts from Cloud.reset() with RxJava's io scheduler
 * swapped for the trampoline, so work scheduled there runs inline, and tearDown undoes that and
 * the config-all-DMS flag. The static helpers lay out a RecyclerView at a fixed size so its rows
 * exist as children, read or click rows by their text, and skip started intents until one for a
 * wanted page turns up; BluetoothPairingTest reuses layout.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.deviceconfig.guide.ui.DeviceConfigGuideActivity;
import com.tuya.smart.deviceconfig.wired.activity.ScanGatewayActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.Cloud;
import standin.DeviceConfigApis;

@RunWith(RobolectricTestRunner.class)
public class AddDevicePickerTest {

    @Before
    public void setUp() {
        Cloud.reset();
        // The trampoline runs each io-scheduled task at once on the subscribing thread, so cloud
        // calls made by the pages complete within the call that triggers them instead of on a
        // background thread the test cannot wait for.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // ActivatorUtils is used through static methods, so the flag is cleared here to keep one
        // test's setting out of the next.
        ActivatorUtils.setConfigAllDms(false);
    }

    /**
     * setup() takes the activity through create, start and resume; idling the main looper
     * afterwards runs whatever the page posted while opening, so assertions see its loaded state.
     */
    private static ConfigAllDMSActivity openPicker() {
        ConfigAllDMSActivity activity = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * A RecyclerView has no child views until it is measured and laid out; the exact 1000 by 4000
     * size gives the short lists here room to lay out the rows the tests read.
     */
    static void layout(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 4000);
    }

    /**
     * Every row view is cast to TextView, so a row of any other view type fails with
     * ClassCastException.
     */
    static List<String> texts(RecyclerView recycler) {
        layout(recycler);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            texts.add(((TextView) recycler.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Calls texts first only for its layout pass; clicks the first row whose text equals the
     * argument exactly, idles the looper so the click's posted work runs, and fails the test if no
     * row matches.
     */
    static void click(RecyclerView recycler, String text) {
        texts(recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (((TextView) recycler.getChildAt(i)).getText().toString().equals(text)) {
                recycler.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(text + " not shown");
    }

    /** The next page of this class that the activity started, past others (the guide opens when its data comes). */
    static Intent started(Activity from, Class<?> page) {
        // Pops started intents in the order they were started; if none of the wanted class is
        // left, getNextStartedActivity returns null and getComponent throws NullPointerException
        // instead of looping forever.
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (!page.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    @Test
    public void pickerShowsCloudCategoriesReportsTheChoiceAndOpensItsPairing() {
        // With the adapter reported off, the picker is expected to show the Bluetooth banner
        // checked below.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ConfigAllDMSActivity activity = openPicker();
        RecyclerView left = activity.findViewById(R.id.rv_config_all_dms_rv_left);
        RecyclerView right = activity.findViewById(R.id.rv_config_all_dms_rv_right);
        // The right list shows the first category's content: a group heading followed by its
        // types, e.g. Lights, then Light bulb and Bluetooth bulb.
        assertEquals(List.of("Lighting", "Electrical", "Sensors"), texts(left));
        assertEquals(List.of("Lights", "Light bulb", "Bluetooth bulb", "Strips", "Light strip"), texts(right));

        // The guide page is the first activity started after opening, and its guide_data extra
        // carries the guide step texts.
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceConfigGuideActivity.class.getName(), guide.getComponent().getClassName());
        String guides = guide.getStringExtra("guide_data");
        assertTrue(guides.contains("Power on") && guides.contains("Reset"));

        View banner = activity.findViewById(R.id.fl_bluetooth);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());

        // Picking a category replaces the right list. Picking a type sets the current category
        // info, adds a report holding its product id, and starts the reset page in EZ mode.
        click(left, "Electrical");
        assertEquals(List.of("Sockets", "Smart plug", "QR plug", "Gateways", "Wired gateway", "Wi-Fi gateway"), texts(right));
        click(right, "Smart plug");
        assertEquals("Smart plug", ActivatorUtils.getCategoryInfo().getName());
        assertTrue(DeviceConfigApis.current.reports.get(0).contains("p-plug"));
        Intent reset = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceResetActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(ConfigMode.EZ.getType(), reset.getIntExtra("config_mode", 0));
    }

    @Test
    public void aBluetoothTypeLeadsThroughTheResetPageToTheBluetoothSearch() {
        // The current SSID is cleared before opening; started skips the guide page, which the
        // picker also starts, to reach the reset page.
        ActivatorUtils.setCurrentSsid(null);
        ConfigAllDMSActivity activity = openPicker();
        click(activity.findViewById(R.id.rv_config_all_dms_rv_right), "Bluetooth bulb");
        Activity reset = Robolectric.buildActivity(DeviceResetActivity.class, started(activity, DeviceResetActivity.class)).setup().get();
        reset.findViewById(R.id.tvConfirm).performClick();
        assertEquals("smarthome://bleScan", shadowOf(reset).getNextStartedActivity().getDataString());
    }

    @Test
    public void categoriesComeFromTheCacheWhenTheCloudFailsAndAnErrorWithoutIt() {
        Cloud.get().user = null;
        openPicker();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A successful open fills the category cache; dialogs are then cleared, so the assertion
        // below sees only dialogs from the third open.
        Cloud.reset();
        openPicker();
        ShadowDialog.reset();
        // The cloud fails again, but this time the cached categories are shown and no dialog
        // appears.
        Cloud.get().user = null;
        RecyclerView left = openPicker().findViewById(R.id.rv_config_all_dms_rv_left);
        assertEquals(List.of("Lighting", "Electrical", "Sensors"), texts(left));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchShowsFoundTypesNoneFoundOrFailure() {
        ConfigAllDMSActivity activity = openPicker();
        View searchView = activity.findViewById(R.id.search_view_container);
        assertEquals(View.VISIBLE, searchView.getVisibility());
        EditText keyword = activity.findViewById(R.id.et_search_keyword);
        TextView state = activity.findViewById(R.id.tv_search_state);
        LinearLayout results = activity.findViewById(R.id.ll_search_results);

        // Typing starts a search once the looper idles; "bulb" matches two types, and clicking the
        // second result selects Bluetooth bulb.
        keyword.setText("bulb");
        ShadowLooper.idleMainLooper();
        assertEquals(2, results.getChildCount());
        assertEquals("Light bulb", ((TextView) results.getChildAt(0)).getText().toString());
        results.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Bluetooth bulb", ActivatorUtils.getCategoryInfo().getName());

        // Two keywords are set before idling, and only the last one's single result is expected,
        // not the matches for "light".
        keyword.setText("light");
        keyword.setText("strip");
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.getChildCount());
        assertEquals("Light strip", ((TextView) results.getChildAt(0)).getText().toString());

        // With no match, the results are emptied and the state line shows the none message.
        keyword.setText("kettle");
        ShadowLooper.idleMainLooper();
        assertEquals(0, results.getChildCount());
        assertEquals(activity.getString(R.string.config_search_none), state.getText().toString());

        // Clearing the user makes the search call fail, which shows the failed message rather than
        // the none message.
        Cloud.get().user = null;
        keyword.setText("plug");
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.config_search_failed), state.getText().toString());
    }

    @Test
    public void aSearchAnsweredWithoutAPageEndsInFailure() {
        ConfigAllDMSActivity activity = openPicker();
        // The search endpoint answers null instead of a result page, and that answer is expected
        // to show the same failed message.
        Cloud.get().register("device.type.search", p -> null);
        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText("plug");
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.config_search_failed),
                ((TextView) activity.findViewById(R.id.tv_search_state)).getText().toString());
    }

    @Test
    public void searchIsHiddenWhenTheCloudDoesNotSupportIt() {
        // The flag is seeded before the picker opens, so the first layout already has the search
        // container gone.
        Cloud.get().seed.put("searchSupported", false);
        assertEquals(View.GONE, openPicker().findViewById(R.id.search_view_container).getVisibility());
    }

    /** The type chosen in the picker, then "next" on the reset page that opens: that page. */
    private static Activity resetPageOf(String category, String type) {
        // Selects home 1 and clears the SSID before opening. Clearing started intents after the
        // category click drops the guide page, so the next started intent is the reset page.
        FamilyManager.getInstance().shiftCurrentHome(1);
        ActivatorUtils.setCurrentSsid(null);
        ConfigAllDMSActivity picker = openPicker();
        click(picker.findViewById(R.id.rv_config_all_dms_rv_left), category);
        shadowOf(picker).clearNextStartedActivities();
        click(picker.findViewById(R.id.rv_config_all_dms_rv_right), type);
        Activity reset = Robolectric.buildActivity(DeviceResetActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        reset.findViewById(R.id.tvConfirm).performClick();
        return reset;
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task that comes due; idle(0)
     * runs only tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void wiredGatewayTypeFindsTheGatewayOnTheNetworkAndPairsItElseSaysNoneFound() {
        // Confirming on the reset page for a wired gateway starts the gateway search page, built
        // from that intent; the test then waits 1000 ms of looper time before reading it.
        Activity search = Robolectric.buildActivity(ScanGatewayActivity.class,
                shadowOf(resetPageOf("Electrical", "Wired gateway")).getNextStartedActivity()).setup().get();
        idle(1000);
        // The found gateway's row is read as the second child of the title's parent, so this check
        // depends on the child order of that container.
        ViewGroup page = (ViewGroup) search.findViewById(R.id.tvTitle).getParent();
        assertEquals("gw-wired", ((TextView) page.getChildAt(1)).getText().toString());
        page.getChildAt(1).performClick();
        idle(0);
        // Four seconds of looper time let the pairing page run before the home's device list is
        // checked.
        Robolectric.buildActivity(DeviceConfigAndResultActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        idle(4000);
        assertTrue(WifiConfigPageTest.inHome("dev-gw-wired"));

        // Removing every seeded pairing entry of kind gateway leaves nothing to find, so a fresh
        // search page shows the none title.
        Cloud.get().seed.getJSONArray("pairing").removeIf(o -> "gateway".equals(((JSONObject) o).getString("kind")));
        search = Robolectric.buildActivity(ScanGatewayActivity.class).setup().get();
        idle(1000);
        assertEquals(search.getString(R.string.config_gateway_none), ((TextView) search.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void subDeviceTypePairsThroughTheHomesGatewayElseOpensTheGatewaysPairing() {
        // With no gateway in home 1, a sub-device type leads to the gateway search instead.
        Intent next = shadowOf(resetPageOf("Sensors", "Door sensor")).getNextStartedActivity();
        assertEquals(ScanGatewayActivity.class.getName(), next.getComponent().getClassName());

        // Once home 1 holds a device with the wired gateway product id, the same choice passes
        // that device's id as config_gwid, and pairing adds the sub-device to the home.
        DeviceBean gateway = new DeviceBean();
        gateway.setDevId("dev-gw");
        gateway.setProductId("p-gw-wired");
        Cloud.get().home(1).getDeviceList().add(gateway);
        next = shadowOf(resetPageOf("Sensors", "Door sensor")).getNextStartedActivity();
        assertEquals("dev-gw", next.getStringExtra("config_gwid"));
        Robolectric.buildActivity(DeviceConfigAndResultActivity.class, next).setup();
        idle(4000);
        assertTrue(WifiConfigPageTest.inHome("dev-uuid-zb-switch"));
    }

    /** A cut-short (empty) or emptied level-one cache: the picker opens and caches the cloud's categories for the next time. */
    @Test
    public void pickerOutlivesAnEmptyCategoryCache() throws Exception {
        // Both an empty file and an empty JSON array are tried. cacheObject makes sure an entry
        // exists, and getString is used here as the path of the file that is then overwritten with
        // the cut-short content.
        for (String cached : new String[]{"", "[]"}) {
            CacheUtil.cacheObject(RuntimeEnvironment.getApplication(), "x", "category_level_1");
            Files.write(Paths.get(CacheUtil.getString(RuntimeEnvironment.getApplication(), "category_level_1")), cached.getBytes());
            // The first open meets the bad cache; the second open checks that categories still
            // appear afterwards.
            openPicker();
            ConfigAllDMSActivity activity = openPicker();
            assertEquals(List.of("Lighting", "Electrical", "Sensors"), texts(activity.findViewById(R.id.rv_config_all_dms_rv_left)));
        }
    }
}
