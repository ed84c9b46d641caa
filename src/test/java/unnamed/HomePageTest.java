/*
 * Robolectric tests that open the home tab screen against the data held in Cloud and check what it
 * shows, where its taps lead and when it reloads. Cloud is reset before each test, and a test
 * changes its homes, devices, user or scenes before or after launch to pick the case it needs.
 * launch() builds, resumes and idles each activity and records its controller so closeLaunched can
 * destroy it after the test. The texts, screen and find helpers walk the view tree, pull fakes the
 * refresh drag, and nextRoute with assertRoute read the intents the page starts. Most tests first
 * write the auto-start flag so that its dialog does not cover the page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.homepage.device.management.view.DeviceManagementActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Cloud;

/**
 * The qualifier runs every test on a 400dp by 1600dp screen, so layouts and lists are measured
 * against that size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HomePageTest {

    @Before
    public void freshCloud() {
        // Tests clear homes, rename devices or null the user, so the shared data must be rebuilt
        // here or one test's changes would leak into the next.
        Cloud.reset();
    }

    /**
     * One entry per launch() call, so a test that launches three times leaves three controllers to
     * tear down.
     */
    private final List<ActivityController<HomeTabActivity>> launched = new ArrayList<>();

    /** Pages left open would answer the next test's Bluetooth scan and keep the scene tab. */
    @After
    public void closeLaunched() {
        // Pause, stop, destroy follows the lifecycle order, so each page runs its own shutdown
        // callbacks.
        launched.forEach(controller -> controller.pause().stop().destroy());
    }

    /**
     * setup() drives create, start, resume and visible, and idling the main looper then runs the
     * work those steps posted. Without that idle the home data would not be on screen yet. The
     * activity returned is always the one just added.
     */
    private HomeTabActivity launch() {
        launched.add(Robolectric.buildActivity(HomeTabActivity.class).setup());
        ShadowLooper.idleMainLooper();
        return launched.get(launched.size() - 1).get();
    }

    /**
     * Pre-order walk that collects the text of each visible TextView (Buttons and CheckBoxes
     * count, being TextViews). A view that is not VISIBLE drops its whole subtree, so text inside
     * a GONE container never shows up.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            // The ViewGroup test sits in the loop condition, so a plain view skips the loop and
            // its cast never runs.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static List<String> screen(Activity activity) {
        // Starting at the decor view takes in the toolbar and all content of the activity's
        // window; dialogs and popups have their own windows and are not read.
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Unlike texts, this pre-order search also enters hidden views and returns the first match. It
     * returns null when nothing matches, and callers then fail on the next call.
     */
    private static View find(View view, java.util.function.Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Fakes a drag that goes down at y=10, moves to 200 and then 400, and lifts at 400, all at
     * x=100: a 390-pixel pull. After idling, the clock is moved on two seconds so that delayed
     * work posted by the refresh also runs.
     */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Every event takes the same t as its down time and event time; only the action and y
            // change from step to step.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
        }
        ShadowLooper.idleMainLooper();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    private static Intent nextRoute(Activity activity) {
        // Each call takes one intent off the activity's started-activity queue, so a second call
        // returns the next intent, or null once the queue is empty.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertRoute(Intent intent, String route, long homeId) {
        assertEquals(UrlBuilder.build(route), intent.getDataString());
        // The -1 default means an expected homeId of -1 passes when the intent carries no homeId
        // extra at all.
        assertEquals(homeId, intent.getLongExtra("homeId", -1));
    }

    private static void dismissAutoStartTip() {
        // Writing this flag before launch keeps the auto-start dialog from showing; the two
        // auto-start tests leave it out so that the dialog appears.
        StorageHelper.setBooleanValue("auto_start_dialog_showed", true);
    }

    @Test
    public void homeTabShowsFamilyRoomsAndDevicesAndPullToRefreshReloads() {
        dismissAutoStartTip();
        HomeTabActivity activity = launch();
        assertTrue(screen(activity).toString(), screen(activity).containsAll(Arrays.asList("My Home", "All devices", "Living room", "Bedroom",
                "Desk lamp", "Smart plug", "Door sensor", "Offline", "All lights")));

        // The rename happens after the first load, so "Reading lamp" can only appear if the pull
        // really loaded the data again.
        Cloud.get().home(1).getDeviceList().get(0).setName("Reading lamp");
        pull(activity.findViewById(R.id.swipe_layout_container));
        assertTrue(screen(activity).contains("Reading lamp"));
        // After the reload the refresh indicator must be stopped, not left spinning.
        assertFalse(((com.tuya.smart.uispecs.component.SwipeToLoadLayout) activity.findViewById(R.id.swipe_layout_container)).isRefreshing());
    }

    @Test
    public void withoutAHomeTheToolbarShowsTheAvatarAndTheDashboardHides() {
        dismissAutoStartTip();
        // With no homes at all the page has no current home, which is the case this test covers.
        Cloud.get().homes.clear();
        HomeTabActivity activity = launch();
        // The avatar has no text, so it is found by its view type.
        View avatar = find(activity.findViewById(R.id.toolbar_top_view), v -> v instanceof SimpleDraweeView);
        assertEquals(View.VISIBLE, avatar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_left_title).getVisibility());
        assertFalse(screen(activity).contains("Sunny 18°C"));
        avatar.performClick();
        // The avatar route carries no homeId, hence the expected -1.
        assertRoute(nextRoute(activity), "personal_info", -1);
    }

    @Test
    public void dashboardShowsWeatherAndAtMostThreeKnownItems() {
        dismissAutoStartTip();
        List<String> screen = screen(launch());
        // Three items are on screen while PM2.5 and Noise, the next two checked, stay off it.
        assertTrue(screen.containsAll(Arrays.asList("Sunny 18°C", "21°C", "Temperature", "Humidity", "CO2")));
        assertFalse(screen.contains("PM2.5"));
        assertFalse(screen.contains("Noise"));
    }

    @Test
    public void dashboardOfAHomeWithoutLocationShowsTheTipWhoseTapOpensLocationSetting() {
        dismissAutoStartTip();
        // An empty location name switches the dashboard to the welcome tip and hides its item
        // list.
        Cloud.get().home(1).setGeoName("");
        HomeTabActivity activity = launch();
        assertTrue(screen(activity).containsAll(Arrays.asList("Welcome home", "Set the home location")));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_recycler).getVisibility());
        activity.findViewById(R.id.tv_set_home_location).performClick();
        assertRoute(nextRoute(activity), "home_location_setting", 1);
    }

    @Test
    public void familySwitchListMakesTheChosenHomeCurrentAndARefreshKeepsIt() {
        dismissAutoStartTip();
        HomeTabActivity activity = launch();
        activity.findViewById(R.id.toolbar_left_title).performClick();
        // The toolbar title opens a list dialog of homes; getLatestDialog returns the one just
        // shown.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a row view, so the adapter builds the view for position 1, the
        // second home, and passes it with id 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(screen(activity).containsAll(Arrays.asList("Cottage", "Kitchen", "Rain 11°C")));
        assertFalse(screen(activity).contains("Desk lamp"));
        // Home 1's lamp and its 21°C reading must both be gone, so the page fully switched to the
        // cottage.
        assertFalse(screen(activity).contains("21°C"));

        // Reloading after the switch must not fall back to the first home.
        pull(activity.findViewById(R.id.swipe_layout_container));
        assertTrue(screen(activity).contains("Cottage"));
    }

    @Test
    public void toolbarEntriesOpenScanVoiceAndTheCameraPanelOfTheCurrentHome() {
        dismissAutoStartTip();
        DeviceBean camera = new DeviceBean();
        camera.setDevId("dev-cam");
        camera.setName("Porch camera");
        // A device of category "sp" added to home 1 makes the camera panel entry visible.
        camera.setCategory("sp");
        Cloud.get().home(1).getDeviceList().add(camera);
        HomeTabActivity activity = launch();
        View toolbar = activity.findViewById(R.id.toolbar_top_view);

        // The Add and Voice buttons are found by content description; String.valueOf turns a
        // missing description into "null", so views without one never match.
        find(toolbar, v -> "Add".contentEquals(String.valueOf(v.getContentDescription()))).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.homepage_func_scan).performClick();
        // The scan item both closes the popup and starts the scan route with the current home id.
        assertFalse(popup.isShowing());
        assertRoute(nextRoute(activity), "scan", 1);

        find(toolbar, v -> "Voice".contentEquals(String.valueOf(v.getContentDescription()))).performClick();
        assertRoute(nextRoute(activity), "speech", -1);

        // The camera entry has no text or description, so it is matched by the drawable resource
        // it was built from.
        View ipc = find(toolbar, v -> v instanceof ImageView
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.homepage_icon_ipc);
        assertEquals(View.VISIBLE, ipc.getVisibility());
        ipc.performClick();
        assertRoute(nextRoute(activity), "camera_mutli_panel", 1);
    }

    @Test
    public void cameraPanelEntryHidesForAHomeWithoutCameras() {
        dismissAutoStartTip();
        HomeTabActivity activity = launch();
        View ipc = find(activity.findViewById(R.id.toolbar_top_view), v -> v instanceof ImageView
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.homepage_icon_ipc);
        assertEquals(View.GONE, ipc.getVisibility());
    }

    @Test
    public void autoStartTipShowsOnFirstLaunchAndItsConfirmOpensTheAppSettingsForGood() {
        // No flag is written, so this first launch shows the auto-start dialog.
        HomeTabActivity activity = launch();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("Let Smart Home start by itself so that device alerts reach you.",
                ((TextView) tip.findViewById(R.id.tv_auto_start_tip)).getText().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(tip.isShowing());
        Intent settings = nextRoute(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // The confirm click saved the choice, so this launch opens no new dialog; the latest
        // dialog is still the dismissed one, and isShowing is false in either case.
        launch();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void autoStartTipCancelledComesBackUnlessTheIgnoreBoxIsTicked() {
        // Cancelling without ticking the box must let the tip return on the next launch as a new
        // dialog.
        launch();
        Dialog first = ShadowDialog.getLatestDialog();
        ((AlertDialog) first).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        launch();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        ((CheckBox) second.findViewById(R.id.cb_ignore_tip)).setChecked(true);
        // With the box ticked, the cancel is remembered and the third launch shows no tip.
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        launch();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedLoadShowsTheRetryWhichLoadsAgain() {
        dismissAutoStartTip();
        // Without a user the first load fails, which makes the retry icon show.
        Cloud.get().user = null;
        HomeTabActivity activity = launch();
        View retry = activity.findViewById(R.id.iv_update);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertFalse(screen(activity).contains("Desk lamp"));

        // The reset restores the user, so the load that the retry click starts succeeds and the
        // icon hides again.
        Cloud.reset();
        retry.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, retry.getVisibility());
        assertTrue(screen(activity).contains("Desk lamp"));
    }

    @Test
    public void withoutNetworkTheTipShowsAndPullDoesNotLoad() {
        dismissAutoStartTip();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the page treat itself as offline from launch.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeTabActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_network_tip).getVisibility());
        Cloud.get().home(1).getDeviceList().get(0).setName("Reading lamp");
        pull(activity.findViewById(R.id.swipe_layout_container));
        // The rename stays off screen because the pull loads nothing while offline.
        assertFalse(screen(activity).contains("Reading lamp"));
        activity.findViewById(R.id.tv_network_tip).performClick();
        assertRoute(nextRoute(activity), "netdiagnosis_home", -1);
    }

    @Test
    public void anUnsetDefaultHomeHidesTheRoomTabsAndAnEmptyHomeGetsTheFirstRunGuideOnce() {
        dismissAutoStartTip();
        // Rooms and devices are cleared but groups stay, so the home is not empty: the room tabs
        // and the empty view both hide, and only the guide appears.
        Cloud.get().home(1).getRooms().clear();
        Cloud.get().home(1).getDeviceList().clear();
        HomeTabActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.pt_home_rooms).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_home_empty).getVisibility());
        View guide = find(activity.getWindow().getDecorView(), v -> v instanceof TextView
                && "Tap + to add your first device".contentEquals(((TextView) v).getText()));
        ((View) guide.getParent()).performClick();
        assertNull(find(activity.getWindow().getDecorView(), v -> v == guide.getParent()));

        // A second launch in the same test must not bring the guide back.
        assertFalse(screen(launch()).contains("Tap + to add your first device"));
    }

    @Test
    public void nearbyBluetoothDevicesRaiseTheDiscoveryNudgeForAHomeWithoutDevices() {
        dismissAutoStartTip();
        // Location permission is granted so that the Bluetooth scan can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Cloud.get().home(1).getDeviceList().clear();
        launch();
        // Six seconds of looper time are let pass so that the scan can report and the nudge route
        // can start.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // The nudge is read from the application's started-activity queue, not the activity's.
        Intent nudge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UrlBuilder.build("discover_ble_scan"), nudge.getDataString());
        assertFalse(nudge.getStringArrayListExtra("ble_scan_device_list").isEmpty());
    }

    @Test
    public void theNudgeDoesNotShowWhileTheScenesTabDoes() {
        dismissAutoStartTip();
        // Sets the same scene-tab flag that the camera-panel test sets before it opens the scenes
        // tab.
        SharedPrefsHelper.putBoolean("sp_key_scene_guide_layer_first_launched", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Cloud.get().home(1).getDeviceList().clear();
        launch().findViewById(R.id.tab_scene).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // Same setup as the nudge test, but with the scenes tab on screen no route may start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aHomeWithNothingInItShowsTheEmptyView() {
        dismissAutoStartTip();
        Cloud.get().home(1).getRooms().clear();
        Cloud.get().home(1).getDeviceList().clear();
        // Only with rooms, devices and groups all cleared does the empty view appear.
        Cloud.get().home(1).getGroupList().clear();
        assertEquals(View.VISIBLE, launch().findViewById(R.id.tv_home_empty).getVisibility());
    }

    private static List<String> cards(HomeTabActivity activity) {
        // The first child of the room pager is taken as the room page's list. Only cards the list
        // has laid out are children, so cards past the screen's end would be missed.
        RecyclerView page = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.vp_home_rooms)).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            names.add(((TextView) page.getChildAt(i).findViewById(R.id.tv_dev_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void cardsFollowTheSavedOrderAndListStyle() {
        dismissAutoStartTip();
        // The saved list style TYPE_MULTI must turn the room page into a grid.
        SharedPrefsHelper.putString("home_list_type", "TYPE_MULTI");
        HomeTabActivity activity = launch();
        // The expected order differs from the one the home tab test checks on screen, so it comes
        // from the saved order and not from the seed.
        assertEquals(Arrays.asList("Smart plug", "All lights", "Desk lamp", "Door sensor"), cards(activity));
        RecyclerView page = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.vp_home_rooms)).getChildAt(0);
        assertTrue(page.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void longPressOnACardOpensDeviceManagementWithTheCardChosen() {
        dismissAutoStartTip();
        HomeTabActivity activity = launch();
        View lamp = find(activity.findViewById(R.id.vp_home_rooms), v -> v instanceof TextView
                && "Desk lamp".contentEquals(((TextView) v).getText()));
        ((View) lamp.getParent()).performLongClick();
        Intent intent = nextRoute(activity);
        assertEquals(DeviceManagementActivity.class.getName(), intent.getComponent().getClassName());
        // Opening the management page with the intent the card started shows that the card arrived
        // already chosen.
        DeviceManagementActivity management = Robolectric.buildActivity(DeviceManagementActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("1 selected", management.getTitle().toString());
    }

    @Test
    public void theScenesHeaderShowsTheHomesOneTapScenesRunsOneOnTapAndReloadsOnPull() {
        dismissAutoStartTip();
        HomeTabActivity activity = launch();
        assertTrue(screen(activity).containsAll(Arrays.asList("Good night", "Leave home")));
        // "Lamp on at sunset" must not appear among the scenes in the header.
        assertFalse(screen(activity).contains("Lamp on at sunset"));
        View night = find(activity.findViewById(R.id.ll_home_headers), v -> v instanceof TextView
                && "Good night".contentEquals(((TextView) v).getText()));
        ((View) night.getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Good night ran", ShadowToast.getTextOfLatestToast());
        assertEquals("sc-night", Cloud.get().seed.getJSONObject("scenes").getJSONArray("logs").getJSONObject(0).getString("sceneId"));

        // Renaming the first scene in the seed, which the pull must then load, shows that the
        // header reloads too.
        Cloud.get().seed.getJSONObject("scenes").getJSONArray("list").getJSONObject(0).put("name", "Sleep");
        pull(activity.findViewById(R.id.swipe_layout_container));
        assertTrue(screen(activity).contains("Sleep"));
    }

    @Test
    public void theSeededCameraHomeShowsTheCameraPanelEntryOnBothTabs() {
        dismissAutoStartTip();
        SharedPrefsHelper.putBoolean("sp_key_scene_guide_layer_first_launched", true);
        // Home 2 is made current before launch, so both toolbars should show the camera entry.
        FamilyManager.getInstance().shiftCurrentHome(2);
        HomeTabActivity activity = launch();
        java.util.function.Predicate<View> ipc = v -> v instanceof ImageView && v.getVisibility() == View.VISIBLE
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.homepage_icon_ipc;
        assertTrue(find(activity.findViewById(R.id.toolbar_top_view), ipc) != null);
        activity.findViewById(R.id.tab_scene).performClick();
        ShadowLooper.idleMainLooper();
        // Index 1 of the fragment list is taken as the scenes page, which has its own toolbar.
        View scenes = activity.getSupportFragmentManager().getFragments().get(1).getView();
        find(scenes.findViewById(R.id.toolbar_top_view), ipc).performClick();
        assertRoute(nextRoute(activity), "camera_mutli_panel", 2);
    }

    @Test
    public void anExpandableMenuGivesCheckableSubmenus() {
        // The submenu that the expandable menu returns must be the checkable kind and keep the
        // given title.
        SubMenu rooms = new ExpandableMenuBuilder(RuntimeEnvironment.getApplication()).addSubMenu(0, 1, 0, "Rooms");
        assertTrue(rooms instanceof CheckableMenuBuilder);
        assertEquals("Rooms", rooms.getItem().getTitle());
    }

    @Test
    public void aHomeWithDevicesDoesNotScanForNearbyOnes() {
        dismissAutoStartTip();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Home 1 keeps its devices, so after the same six seconds no discovery route may have
        // started.
        launch();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
