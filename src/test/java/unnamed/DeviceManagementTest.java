/*
 * Robolectric tests cover the device management page for home 1. They check how it lists the
 * home's devices and groups, selects and removes them, reorders them by drag and saves that order
 * on leaving, and keeps the home page in step. A closing test exercises the multi-control manager.
 * Each test resets the Cloud state and makes home 1 current. The helpers share one pattern: open
 * builds and idles the page, list advances the looper before reading the RecyclerView, names reads
 * each visible row's name, and confirm presses a button on the newest AlertDialog. Edits made
 * through home() change the live cloud data that the page loads and removes from.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.sdk.device.presenter.DeviceMultiControlManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.android.device.bean.MultiControlDevInfoBean;
import com.tuya.smart.android.device.bean.MultiControlLinkBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.homepage.device.management.R;
import com.tuya.smart.homepage.device.management.view.DeviceManagementActivity;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagementTest {
    @Before
    public void setUp() {
        Cloud.reset();
        FamilyManager.getInstance().shiftCurrentHome(1);
    }

    /**
     * Returns the live home 1 of the Cloud state. Changes made through it are seen by the next
     * page load and by removals.
     */
    private static HomeBean home() {
        return Cloud.get().home(1);
    }

    private ActivityController<DeviceManagementActivity> open() {
        ActivityController<DeviceManagementActivity> page = Robolectric.buildActivity(DeviceManagementActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static RecyclerView list(DeviceManagementActivity activity) {
        // Advances the main looper by 100 ms so delayed posts within that window run before the
        // list is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity.findViewById(R.id.rlDragRecyclerView);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached child views are read, which the 800-pixel-free Robolectric layout is
            // expected to cover for these short lists.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvDeviceName)).getText().toString());
        }
        return names;
    }

    private static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsTheHomesDevicesAndGroupsInTheirSavedOrderAsRows() {
        DeviceManagementActivity activity = open().get();
        RecyclerView list = list(activity);
        // Rows follow the saved order, with the group All lights between devices. Four items give
        // a linear list, and the chosen style is saved as TYPE_FEW.
        assertEquals(List.of("Smart plug", "All lights", "Desk lamp", "Door sensor"), names(list));
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("TYPE_FEW", SharedPrefsHelper.getString("home_list_type"));
        assertEquals("Device management", activity.getTitle().toString());
    }

    @Test
    public void manyDevicesAreShownAsAGridAndTheSavedStyleIsKept() {
        // Eight extra devices give twelve items, which switches the page to a grid.
        for (int i = 0; i < 8; i++) {
            DeviceBean device = new DeviceBean();
            device.devId = "extra-" + i;
            device.name = "Extra " + i;
            home().getDeviceList().add(device);
        }
        assertTrue(list(open().get()).getLayoutManager() instanceof GridLayoutManager);
        // With the extras removed the page would again have four items, yet it reopens as a grid
        // because the saved list style is reused.
        home().getDeviceList().removeIf(device -> device.devId.startsWith("extra-"));
        assertTrue(list(open().get()).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void chosenDevicesAndGroupsAreRemovedAfterConfirming() {
        DeviceManagementActivity activity = open().get();
        RecyclerView list = list(activity);
        TextView remove = activity.findViewById(R.id.tvRemoveDevices);
        assertFalse(remove.isEnabled());
        // Rows 1 and 2 are the group All lights and the device Desk lamp. The title counts the
        // selection, and the remove button is enabled only while something is chosen.
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        assertEquals("2 selected", activity.getTitle().toString());
        assertTrue(remove.isEnabled());

        remove.performClick();
        confirm(AlertDialog.BUTTON_POSITIVE);

        // Confirming deletes the group and the lamp in the cloud. The list then reloads and the
        // title returns to its default.
        assertTrue(home().getGroupList().isEmpty());
        assertEquals(2, home().getDeviceList().size());
        assertEquals(List.of("Smart plug", "Door sensor"), names(list(activity)));
        assertEquals("Device management", activity.getTitle().toString());
    }

    @Test
    public void sharedDevicesAreNotListed() {
        // The second device in home 1's device list is Smart plug, even though it is shown first,
        // so list position and display order differ. Shared devices are left out of the page.
        home().getDeviceList().get(1).isShared = true;
        assertEquals(List.of("All lights", "Desk lamp", "Door sensor"), names(list(open().get())));
    }

    @Test
    public void withAllRemovedLeavingAfterADragAsksNothing() {
        DeviceManagementActivity activity = open().get();
        RecyclerView list = list(activity);
        // The drag marks the order as changed. After every row is removed, leaving still finishes
        // the page directly with no save dialog.
        drag(list, 0, list.getChildAt(0).getHeight() * 1.6f);
        for (int i = 0; i < 4; i++) {
            list.getChildAt(i).performClick();
        }
        activity.findViewById(R.id.tvRemoveDevices).performClick();
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlEmptyView).getVisibility());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTenthChoiceIsRefused() {
        DeviceManagementActivity activity = open().get();
        // A second presenter is built on the page's first fragment so that toggleItem can be
        // called directly with made-up group items.
        DeviceManagementPresenter presenter = new DeviceManagementPresenter(activity,
                (DeviceManagementFragment) activity.getSupportFragmentManager().getFragments().get(0));
        for (int i = 0; i < 9; i++) {
            HomeItemUIBean group = new HomeItemUIBean(String.valueOf(i), "Group " + i, 0, true);
            group.setGroup(true);
            assertTrue(presenter.toggleItem(group));
        }
        HomeItemUIBean tenth = new HomeItemUIBean("10", "Group 10", 0, true);
        // Nine choices are the limit. The tenth is refused with a toast, its tag is left null, and
        // the title still counts nine.
        assertFalse(presenter.toggleItem(tenth));
        assertNull(tenth.getTag());
        assertEquals("You can choose at most 9 at a time", ShadowToast.getTextOfLatestToast());
        assertEquals("9 selected", activity.getTitle().toString());
    }

    @Test
    public void aDeviceTheCloudNoLongerHasIsReportedByNameAndTheChoiceIsCleared() {
        DeviceManagementActivity activity = open().get();
        RecyclerView list = list(activity);
        list.getChildAt(2).performClick();
        // The lamp is chosen on the page but then deleted from the cloud, so the removal fails.
        // The failure dialog lists the device by name, and the selection is cleared.
        home().getDeviceList().removeIf(device -> device.devId.equals("dev-lamp"));
        activity.findViewById(R.id.tvRemoveDevices).performClick();
        confirm(AlertDialog.BUTTON_POSITIVE);

        AlertDialog failure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(failure.isShowing());
        assertEquals("Desk lamp", ((TextView) failure.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Device management", activity.getTitle().toString());
        assertFalse(activity.findViewById(R.id.tvRemoveDevices).isEnabled());
    }

    @Test
    public void aClosedPageNoLongerReloadsTheCardsOnADeviceChange() {
        // The page is taken through pause, stop and destroy before the device-removed notification
        // is sent. The home data manager keeps its four items because no reload runs after
        // destruction.
        open().pause().stop().destroy();
        home().getDeviceList().removeIf(device -> device.devId.equals("dev-lamp"));
        AbsDeviceService devices = MicroServiceManager.getInstance().findServiceByName(AbsDeviceService.class.getName());
        devices.notifyDeviceRemoved("dev-lamp");
        assertEquals(4, FamilyHomeDataManager.getInstance().getItems().size());
    }

    /**
     * Simulates a drag. After a down event, the long click starts dragging, two moves carry the
     * finger half and then all of dy, and an up event ends it. Idling one second lets the move
     * settle. A dy of 1.6 row heights moves the first row past the second.
     */
    private static void drag(RecyclerView list, int position, float dy) {
        View item = list.getChildAt(position);
        long time = SystemClock.uptimeMillis();
        float x = item.getLeft() + 10;
        float y = item.getTop() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        item.performLongClick();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aDraggedOrderIsSavedToTheCloudOnLeavingAndSeenOnReopening() {
        ActivityController<DeviceManagementActivity> page = open();
        RecyclerView list = list(page.get());
        // Dragging Smart plug down swaps it with All lights.
        drag(list, 0, list.getChildAt(0).getHeight() * 1.6f);
        assertEquals(List.of("All lights", "Smart plug", "Desk lamp", "Door sensor"), names(list));

        page.get().onBackPressed();
        // Leaving with a changed order asks whether to save; the positive button saves. The group
        // then has display order 0 in the cloud, and a reopened page shows the saved order.
        confirm(AlertDialog.BUTTON_POSITIVE);

        assertTrue(page.get().isFinishing());
        assertEquals(0, Cloud.get().home(1).getGroupList().get(0).getDisplayOrder());
        assertEquals(List.of("All lights", "Smart plug", "Desk lamp", "Door sensor"), names(list(open().get())));
    }

    /**
     * Depth-first collection of the text of every TextView under view, in child order.
     */
    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void savingTheOrderReloadsTheHomePage() {
        // The home tab is built first so its device cards exist before the management page changes
        // anything.
        HomeTabActivity homeTab = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ActivityController<DeviceManagementActivity> page = open();
        RecyclerView list = list(page.get());
        // Smart plug is removed and the remaining rows are reordered before leaving. Saving the
        // order is expected to reload the home tab, so its cards show Desk lamp and no longer
        // Smart plug.
        list.getChildAt(0).performClick();
        page.get().findViewById(R.id.tvRemoveDevices).performClick();
        confirm(AlertDialog.BUTTON_POSITIVE);
        drag(list(page.get()), 0, list.getChildAt(0).getHeight() * 1.6f);
        page.get().onBackPressed();
        confirm(AlertDialog.BUTTON_POSITIVE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        List<String> texts = new ArrayList<>();
        texts(homeTab.getWindow().getDecorView(), texts);
        assertTrue(texts.contains("Desk lamp"));
        assertFalse(texts.contains("Smart plug"));
    }

    @Test
    public void leavingWithoutSavingKeepsTheCloudsOrder() {
        ActivityController<DeviceManagementActivity> page = open();
        RecyclerView list = list(page.get());
        drag(list, 0, list.getChildAt(0).getHeight() * 1.6f);
        page.get().onBackPressed();
        // The negative button leaves without saving, so reopening shows the cloud's original
        // order.
        confirm(AlertDialog.BUTTON_NEGATIVE);

        assertTrue(page.get().isFinishing());
        assertEquals(List.of("Smart plug", "All lights", "Desk lamp", "Door sensor"), names(list(open().get())));
    }

    @Test
    public void multiControlLinksSwitchesOfTheHomesDevices() {
        DeviceMultiControlManager manager = DeviceMultiControlManager.getInstance();
        List<Object> answers = new ArrayList<>();
        // One recorder implements both callback types. Successes add their result and errors add
        // their code, so answers lines up with the call order once the looper has idled.
        class Answers implements ITuyaResultCallback<Object>, ITuyaDataCallback<Object> {
            @Override
            public void onSuccess(Object result) {
                answers.add(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                answers.add(errorCode);
            }
        }
        Answers callback = new Answers();
        String group = "{\"groupName\":\"Hall\",\"groupDetail\":[{\"devId\":\"dev-lamp\",\"dpId\":\"1\"},{\"devId\":\"dev-plug\",\"dpId\":\"1\"}]}";
        // The first save runs before multi-control is enabled and fails with
        // MULTI_CONTROL_DISABLED. Enabling answers true, and the second save's answer at index 2
        // is not checked.
        manager.saveDeviceMultiControl(1, group, (ITuyaResultCallback) callback);
        manager.enableMultiControl(1, (ITuyaResultCallback) callback);
        manager.saveDeviceMultiControl(1, group, (ITuyaResultCallback) callback);
        manager.queryLinkInfoByDp("dev-plug", "1", (ITuyaDataCallback) callback);
        manager.getMultiControlDeviceList(1, (ITuyaDataCallback) callback);
        ShadowLooper.idleMainLooper();

        assertEquals("MULTI_CONTROL_DISABLED", answers.get(0));
        assertEquals(true, answers.get(1));
        // Querying the plug's dp 1 returns the link whose group is Hall, which the second save
        // created.
        assertEquals("Hall", ((MultiControlLinkBean) answers.get(3)).multiGroup.getGroupName());
        List<MultiControlDevInfoBean> devices = (List<MultiControlDevInfoBean>) answers.get(4);
        // The home's device list for multi-control is expected to have two devices, both marked as
        // in the relation.
        assertEquals(2, devices.size());
        assertTrue(devices.stream().allMatch(device -> device.inRelation));
    }
}
