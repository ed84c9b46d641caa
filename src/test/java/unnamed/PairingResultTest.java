/*
 * Drives the device-pairing result flow end to end against a seeded Cloud and the home SDK, under
 * Robolectric. Each test starts from a reset Cloud, home 1 selected and one bound sensor device,
 * so tests share no leftover state. The tests cover several pages: the success page (rename, room
 * choice, save), the free-scan page that returns device ids to its caller, a failed-device card
 * with its feedback link, and the failure page's feedback form. The last two tests run a BLE
 * pairing presenter and check the single result event it posts on the SDK event bus.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class PairingResultTest {

    /**
     * Runs before every test so that homes, devices and feedback recorded by one test never leak
     * into the next.
     */
    @Before
    public void freshCloud() {
        Cloud.reset();
        FamilyManager.getInstance().shiftCurrentHome(1);
        // The free-scan test relies on this record: it expects exactly this id back in its result
        // list.
        BindDeviceManager.getInstance().setBoundDevice(TuyaHomeSdk.getDataInstance().getDeviceBean("dev-sensor"));
    }

    /**
     * Hosts a result fragment inside a fresh activity built from the given intent. It marks the
     * fragment user-visible and drains the main looper, so work the fragment posts on becoming
     * visible has run before the caller looks at its views.
     */
    private HostActivity hostWith(BindDeviceSuccessFragment fragment, Intent intent) {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        activity.showFragment(fragment);
        fragment.setUserVisibleHint(true);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Returns the first item view of the device list.
     */
    private static ViewGroup card(BindDeviceSuccessFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.rv_recycler_devs);
        // A RecyclerView creates no children until it is measured and laid out, so an explicit
        // layout in 480x800 bounds is needed before getChildAt(0) can return a card. Call this
        // again after data changes to get the rebound view.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return (ViewGroup) list.getChildAt(0);
    }

    @Test
    public void pairingEndsOnTheSuccessPageWhichRenamesPicksRoomAndSaves() {
        ActivatorUtils.setCurrentSsid("HomeWiFi");
        ActivatorUtils.setCurrentPass("12345678");
        // A one-element array lets the callback lambda hand the token out, because a captured
        // local must be effectively final.
        String[] token = new String[1];
        new TokenPresenterModel(RuntimeEnvironment.getApplication()).fetchToken(t -> {
            token[0] = t;
            return Unit.INSTANCE;
        }, null);
        // The token callback is delivered through the main looper, so token[0] stays null until
        // this idle runs.
        ShadowLooper.idleMainLooper();
        // Clears whatever the manager recorded, including the sensor set in freshCloud, so the
        // success page lists only what this pairing run binds.
        BindDeviceManager.getInstance().release();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The page is started from a throwaway activity and then rebuilt from the captured intent,
        // so it receives its extras exactly as start() packs them.
        DeviceConfigAndResultActivity.start(from, "HomeWiFi", "12345678", token[0], null, null, ConfigMode.EZ);
        DeviceConfigAndResultActivity activity = Robolectric.buildActivity(DeviceConfigAndResultActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Advances the main looper clock by four seconds so that the pairing's delayed steps
        // finish and the success fragment is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The cast relies on the success fragment being second in the fragment manager's list.
        BindDeviceSuccessFragment fragment = (BindDeviceSuccessFragment) activity.getSupportFragmentManager().getFragments().get(1);
        ViewGroup card = card(fragment);
        assertEquals("Smart bulb", ((TextView) card.findViewById(R.id.tv_dev_name)).getText().toString());
        LinearLayout rooms = card.findViewById(R.id.ll_rooms);
        assertEquals("Living room", ((TextView) rooms.getChildAt(0)).getText().toString());
        // Two room entries are expected, with the first labelled after the living room.
        assertEquals(2, rooms.getChildCount());

        card.findViewById(R.id.tv_rename).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Hall bulb");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Hall bulb", TuyaHomeSdk.getDataInstance().getDeviceBean("dev-uuid-bulb").getName());
        // The rename rebinds the adapter, so the card is laid out and fetched again rather than
        // reusing the stale view.
        card = card(fragment);
        assertEquals("Hall bulb", ((TextView) card.findViewById(R.id.tv_dev_name)).getText().toString());

        ((LinearLayout) card.findViewById(R.id.ll_rooms)).getChildAt(1).performClick();
        // The list is laid out again after the click, so the selected state is read from the
        // rebound card.
        assertTrue(((LinearLayout) card(fragment).findViewById(R.id.ll_rooms)).getChildAt(1).isSelected());
        fragment.getView().findViewById(R.id.tv_finish_button).performClick();
        ShadowLooper.idleMainLooper();
        // Finishing saves the room of the second entry, which the Cloud stores as id 12.
        assertEquals(12, TuyaHomeSdk.getDataInstance().getDeviceBean("dev-uuid-bulb").getRoomId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void freeScanPageReturnsTheDeviceIds() {
        HostActivity activity = hostWith(new FreeScanBindSuccessFragment(),
                new Intent().putExtra("configType", 2).putExtra("configId", "run-7"));
        // Finishing on the free-scan page sets the activity result and closes it, without starting
        // any further page.
        activity.findViewById(R.id.tv_finish_button).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        // The result code 2222 is the value the caller is expected to check.
        assertEquals(2222, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("dev-sensor"), result.getStringArrayListExtra("config_success_id_list"));
        assertEquals("run-7", result.getStringExtra("configId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeviceThatFailedIsListedWithItsFeedbackLink() {
        ConfigErrorRespBean error = new ConfigErrorRespBean();
        error.setId("dev-lamp");
        error.setName("Desk lamp");
        error.setErrorCode("DEVICE_ALREADY_BIND");
        // The manager is emptied first, so the page shows only the failed lamp and nothing counts
        // as a success.
        BindDeviceManager.getInstance().release();
        BindDeviceManager.getInstance().recordErrors(Arrays.asList(error));
        BindDeviceSuccessFragment fragment = new BindDeviceSuccessFragment();
        HostActivity activity = hostWith(fragment, new Intent());
        // With only failures recorded, the success banner is hidden.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.tv_success).getVisibility());
        ViewGroup card = card(fragment);
        // A failed device gets no room chooser: its card has zero room entries.
        assertEquals(0, ((LinearLayout) card.findViewById(R.id.ll_rooms)).getChildCount());
        card.findViewById(R.id.tv_feedback).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigFailureActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback page receives the failed device's id as its error_info extra.
        assertEquals("dev-lamp", feedback.getStringExtra("error_info"));
    }

    /**
     * Builds the failure page in the given pairing mode with a fixed error description.
     */
    private static ConfigFailureActivity failurePage(int mode) {
        return Robolectric.buildActivity(ConfigFailureActivity.class, new Intent()
                .putExtra("config_mode", mode).putExtra("error_info", "The device was not found")).setup().get();
    }

    /**
     * Ticks the feedback checkboxes at the given child positions, enters the text and submits it.
     * The answer arrives asynchronously, so the loop sleeps real time and drains the main looper,
     * up to 100 times 20 ms (about two seconds). It stops as soon as the result text is non-empty
     * and returns whatever text is there, empty if time runs out.
     */
    private static String submit(ConfigFailureActivity page, String text, int... options) throws InterruptedException {
        LinearLayout boxes = page.findViewById(R.id.ll_feedback_options);
        for (int option : options) {
            ((CheckBox) boxes.getChildAt(option)).setChecked(true);
        }
        ((EditText) page.findViewById(R.id.et_feedback)).setText(text);
        page.findViewById(R.id.btn_feedback_submit).performClick();
        TextView result = page.findViewById(R.id.tv_feedback_result);
        for (int i = 0; i < 100 && result.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return result.getText().toString();
    }

    @Test
    public void failurePageShowsTheCountAndSendsFeedback() throws InterruptedException {
        // Seeds the stored EZ failure counter with 3, which the page reads to build its count
        // line.
        SharedPrefsHelper.putInt("EZ_CONFIG_FAILURE_KEY", 3);
        ConfigFailureActivity page = failurePage(ConfigMode.EZ.getType());
        assertEquals("The device was not found", ((TextView) page.findViewById(R.id.tv_failure_desc)).getText().toString());
        assertEquals("Pairing has failed 3 times", ((TextView) page.findViewById(R.id.tv_failure_count)).getText().toString());

        assertEquals("Thanks, your feedback was sent", submit(page, "it blinked", 1, 2));
        JSONObject report = Cloud.get().seed.getJSONArray("feedbacks").getJSONObject(0);
        // The content joins the labels of the ticked options and the free text, followed by the
        // mode tag in brackets.
        assertEquals("Pairing failed: Wrong Wi-Fi name or password, The router is too far away, it blinked [EZ]", report.getString("content"));
        // In EZ mode, option positions 1 and 2 are expected to map to modules 2 and 4.
        assertEquals(Arrays.asList(2, 4), report.getJSONArray("modules").toJavaList(Integer.class));
        assertEquals(0, report.getIntValue("gage"));
    }

    @Test
    public void feedbackRulesForHotspotModeAndFailure() throws InterruptedException {
        // In AP mode, positions 0 and 1 are expected to map to modules 1 and 3, and gage becomes 1
        // instead of 0.
        assertEquals("Thanks, your feedback was sent", submit(failurePage(ConfigMode.AP.getType()), "", 0, 1));
        JSONObject report = Cloud.get().seed.getJSONArray("feedbacks").getJSONObject(0);
        assertEquals(Arrays.asList(1, 3), report.getJSONArray("modules").toJavaList(Integer.class));
        assertEquals(1, report.getIntValue("gage"));
        assertTrue(report.getString("content").endsWith(" [AP]"));

        // With no logged-in user, submitting is expected to fail. The count check below shows
        // nothing new was stored.
        Cloud.get().user = null;
        assertEquals("The feedback could not be sent", submit(failurePage(ConfigMode.EZ.getType()), "again"));
        assertEquals(1, Cloud.get().seed.getJSONArray("feedbacks").size());
    }

    /**
     * Starts a BLE pairing for the given uuid and collects the events posted on the SDK event bus.
     * It asserts that exactly one event arrived.
     */
    private static List<ConfigProcessEventModel> blePairingEvents(String uuid) {
        HostActivity host = Robolectric.buildActivity(HostActivity.class, new Intent()).setup().get();
        Fragment page = new Fragment();
        // commitNow attaches the fragment synchronously, so the presenter gets a page that is
        // already added.
        host.getSupportFragmentManager().beginTransaction().add(page, "pairing").commitNow();
        List<ConfigProcessEventModel> events = new ArrayList<>();
        // The bus finds the public onEvent method on this anonymous listener and passes it each
        // ConfigProcessEventModel.
        Object listener = new Object() {
            public void onEvent(ConfigProcessEventModel event) {
                events.add(event);
            }
        };
        TuyaSdk.getEventBus().register(listener);
        // The view callbacks are left empty: only the bus event is checked, and canGoBack answers
        // false.
        new BleBindPresenter(host, page, new IBindDeviceView() {
            public void showBindSuccessTip() { }
            public void showFindDeviceTip(String ssid) { }
            public void startProgress() { }
            public void onBindTimeout() { }
            public boolean canGoBack() { return false; }
        }, uuid).startConfig();
        // Six seconds of looper time lets the pairing's delayed steps post their result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Unregistering before the assertion keeps this listener from receiving events in later
        // tests, even when the count check fails.
        TuyaSdk.getEventBus().unregister(listener);
        assertEquals(1, events.size());
        return events;
    }

    @Test
    public void blePairingResultEventReachesItsListener() {
        ConfigProcessEventModel event = blePairingEvents("uuid-ble-bulb").get(0);
        assertEquals(ConfigProcessEventModel.ConfigStatus.SUCCESS, event.getConfigStatus());
        assertEquals("dev-uuid-ble-bulb", event.getDevId());
        assertEquals("uuid-ble-bulb", event.getUuid());
    }

    @Test
    public void anAlreadyBoundDeviceIsPostedAsAFailureWithItsError() {
        // A device that is already bound still produces one event, carrying the FAIL status and
        // the error code from the Cloud.
        ConfigProcessEventModel event = blePairingEvents("uuid-lamp").get(0);
        assertEquals(ConfigProcessEventModel.ConfigStatus.FAIL, event.getConfigStatus());
        assertEquals("dev-lamp", event.getDevId());
        assertEquals("DEVICE_ALREADY_BIND", event.getErrorBean().errorCode);
    }
}
