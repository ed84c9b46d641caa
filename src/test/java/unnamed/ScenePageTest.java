/*
 * Tests the scene tab of HomeTabActivity. HouseSceneFragment holds a pager with the one-tap list
 * at index 0 and the automation list at index 1, both filled from the "scenes" JSON in Cloud's
 * seed. openSceneTab resets Cloud, marks the guide layer as already shown, builds the activity,
 * taps the scene tab and idles; close destroys the activity after each test. Tests edit the seed
 * directly, act through clicks, touches and switch toggles, idle, and then check views, toasts,
 * dialogs, the cloud's run logs and the next started route.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.ui.widget.guidewindow.GuideLayerDialog;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class ScenePageTest {
    private ActivityController<HomeTabActivity> controller;
    private HomeTabActivity activity;

    @Before
    public void openSceneTab() {
        Cloud.reset();
        // true suppresses the first-launch guide so it does not cover the tab; only the guide test
        // sets it back to false.
        SharedPrefsHelper.putBoolean("sp_key_scene_guide_layer_first_launched", true);
        controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.tab_scene).performClick();
        idle();
    }

    @After
    public void close() {
        // Also called in the middle of the guide test, before the activity is rebuilt.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        // Every helper advances the looper by this same 500 ms step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static JSONObject cloudScenes() {
        // Returns the live seed object, so a put or clear here changes what the next cloud request
        // returns.
        return Cloud.get().seed.getJSONObject("scenes");
    }

    /**
     * Switches the pager, idles so that page's fragment has a view, then takes the child fragment
     * at the same index. This relies on child fragment order matching pager order.
     */
    private View page(int index) {
        ViewGroup pager = activity.findViewById(R.id.svp_scene);
        ((android.support.v4.view.ViewPager) pager).setCurrentItem(index);
        idle();
        return sceneTab().getChildFragmentManager().getFragments().get(index).getView();
    }

    private HouseSceneFragment sceneTab() {
        // Index 1 among the activity's fragments is taken as the scene tab.
        return (HouseSceneFragment) activity.getSupportFragmentManager().getFragments().get(1);
    }

    /**
     * Depth-first search for the first shown TextView whose whole text equals the given text. A
     * view that is hidden itself, or sits in a hidden parent, fails isShown and is passed over.
     * Returns null if there is no match.
     */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        // The ViewGroup check sits in the loop condition, so a leaf view gets zero iterations.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A card is taken to be the direct parent of its name text. Clicks on it and lookups of its
     * switch and add button depend on that layout.
     */
    private static View card(View page, String name) {
        TextView text = find(page, name);
        assertNotNull(name, text);
        return (View) text.getParent();
    }

    private static String nextRoute() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds "host sceneId", for example "scene_edit sc-sunset". A route without a sceneId
        // extra gives "scene_logs null", and null means nothing was started.
        return intent == null ? null : intent.getData().getHost() + " " + intent.getStringExtra("sceneId");
    }

    private static String latestDialogMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /**
     * Sends down, two moves and up, 10 ms apart at x = 10. Dragging up from the end of the list
     * (300 to 50) loads more, and dragging down from the top (50 to 300) refreshes.
     */
    private void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
        idle();
    }

    @Test
    public void sceneTabShowsBothPagesWithTheirListsAndRefreshesAndLoadsMore() {
        View oneTap = page(0);
        assertNotNull(find(oneTap, "Good night"));
        assertNotNull(find(oneTap, "Leave home"));
        assertNotNull(find(oneTap, "Movie time"));
        assertNotNull(find(oneTap, "Party lights"));
        // "Goodbye" lies past the first page of one-tap scenes and appears only after load more.
        assertNull(find(oneTap, "Goodbye"));
        View auto = page(1);
        assertNotNull(find(auto, "Lamp on at sunset"));
        assertNotNull(find(auto, "Wake up at 7"));
        assertNotNull(find(auto, "Arrive home"));
        assertNotNull(find(activity.getWindow().getDecorView(), "My Home"));

        oneTap = page(0);
        View swipe = sceneTab().getView().findViewById(R.id.swipe_layout_container);
        // Scrolls to the bottom first, so the upward drag reaches the swipe layout as load more
        // rather than a list scroll.
        oneTap.scrollTo(0, 10000);
        drag(swipe, 300, 50);
        assertNotNull(find(oneTap, "Goodbye"));

        // The first scene is renamed in the cloud only. Seeing "Sleep" after the pull-down shows
        // that refresh asks the cloud again.
        cloudScenes().getJSONArray("list").getJSONObject(0).put("name", "Sleep");
        oneTap.scrollTo(0, 0);
        drag(swipe, 50, 300);
        idle();
        assertNotNull(find(page(0), "Sleep"));
    }

    @Test
    public void tappingAOneTapSceneRunsItInTheCloud() {
        // A tap runs the scene: the cloud logs exactly one entry carrying its sceneId, and a toast
        // names the scene.
        card(page(0), "Good night").performClick();
        idle();
        JSONArray logs = cloudScenes().getJSONArray("logs");
        assertEquals(1, logs.size());
        assertEquals("sc-night", logs.getJSONObject(0).getString("sceneId"));
        assertEquals("Good night ran", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefreshWhileALoadMoreRunsEndsWithTheFirstPage() {
        View oneTap = page(0);
        SwipeToLoadLayout swipe = sceneTab().getView().findViewById(R.id.swipe_layout_container);
        // Starts a refresh, then calls loadMore directly. Afterwards the refresh has ended and
        // only the first page shows: "Movie time" is there and "Goodbye" is not.
        swipe.setRefreshing(true);
        ((ManualAndSmartFragment) sceneTab().getChildFragmentManager().getFragments().get(0)).loadMore();
        idle();
        assertFalse(swipe.isRefreshing());
        assertNotNull(find(oneTap, "Movie time"));
        assertNull(find(oneTap, "Goodbye"));
    }

    @Test
    public void aRefusedRunOrSwitchShowsItsFailureAndThePageStays() {
        // With the list emptied, the cloud refuses both the run and the switch with "no scene
        // <id>". The page keeps the cards it already shows.
        cloudScenes().getJSONArray("list").clear();
        card(page(0), "Good night").performClick();
        idle();
        assertEquals("no scene sc-night", ShadowToast.getTextOfLatestToast());

        View auto = page(1);
        ((SwitchCompat) card(auto, "Lamp on at sunset").findViewById(R.id.sw_scene_enable)).setChecked(false);
        idle();
        assertEquals("no scene sc-sunset", ShadowToast.getTextOfLatestToast());
        // The switch returns to checked after the refused change, so the shown state matches the
        // cloud.
        assertTrue(((SwitchCompat) card(auto, "Lamp on at sunset").findViewById(R.id.sw_scene_enable)).isChecked());
    }

    @Test
    public void aPageLeavingKeepsTheScenesOfTheOther() {
        View auto = page(1);
        Fragment oneTap = sceneTab().getChildFragmentManager().getFragments().get(0);
        View oneTapView = oneTap.getView();
        // Detaches the one-tap page. The automation toggle must still reach the cloud, where list
        // index 2 is the sunset scene, and the automation page keeps its other cards.
        sceneTab().getChildFragmentManager().beginTransaction().detach(oneTap).commitNow();
        ((SwitchCompat) card(auto, "Lamp on at sunset").findViewById(R.id.sw_scene_enable)).setChecked(false);
        idle();
        assertFalse(cloudScenes().getJSONArray("list").getJSONObject(2).getBooleanValue("enabled"));
        assertNotNull(find(auto, "Wake up at 7"));

        sceneTab().getChildFragmentManager().beginTransaction().attach(oneTap).commitNow();
        idle();
        // After reattaching, the fragment hands back the same view object, still holding its
        // scenes.
        assertSame(oneTapView, oneTap.getView());
        assertNotNull(find(oneTapView, "Good night"));
    }

    @Test
    public void aPageShownAgainKeepsItsSpacing() {
        Fragment oneTap = sceneTab().getChildFragmentManager().getFragments().get(0);
        sceneTab().getChildFragmentManager().beginTransaction().detach(oneTap).commitNow();
        sceneTab().getChildFragmentManager().beginTransaction().attach(oneTap).commitNow();
        // After a detach and reattach there is exactly one decoration, so rebuilding the page does
        // not add the spacing a second time.
        assertEquals(1, ((RecyclerView) oneTap.getView().findViewById(R.id.rv_scene)).getItemDecorationCount());
    }

    @Test
    public void withOnlyRecommendationsTheEmptyViewLeavesThemRoom() {
        cloudScenes().getJSONArray("list").clear();
        cloudScenes().getJSONArray("collections").clear();
        // With no scenes and no collections, only recommendations remain. The empty view is then
        // 310 dp tall, converted by DensityUtils.
        sceneTab().presenter.requestSceneList();
        idle();
        assertEquals(DensityUtils.dp2px(activity, 310), page(0).findViewById(R.id.rl_empty).getLayoutParams().height);
    }

    @Test
    public void anAutomationIsSwitchedOffAndOnAndEdited() {
        View auto = page(1);
        // Index 2 of the seed list is the sunset automation. Reading the live object lets later
        // checks see the cloud's updates.
        JSONObject sunset = cloudScenes().getJSONArray("list").getJSONObject(2);
        card(auto, "Lamp on at sunset").performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // In the card's dialog, item 1 switches the automation off and item 0 opens its editor.
        choose.getListView().performItemClick(null, 1, 1);
        idle();
        assertFalse(sunset.getBooleanValue("enabled"));

        ((SwitchCompat) card(auto, "Lamp on at sunset").findViewById(R.id.sw_scene_enable)).setChecked(true);
        idle();
        assertTrue(sunset.getBooleanValue("enabled"));

        card(auto, "Lamp on at sunset").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals("scene_edit sc-sunset", nextRoute());
    }

    @Test
    public void othersThanAdminsGetTheNoPermissionTip() {
        // Switches to home 2, where the signed-in user gets the administrator tip; "Cooking"
        // belongs to that home.
        FamilyManager.getInstance().shiftCurrentHome(2);
        idle();
        View oneTap = page(0);
        card(oneTap, "Cooking").performClick();
        idle();
        assertEquals("Ask an administrator of the home", latestDialogMessage());
        // An empty log list shows the refused tap never reached the cloud.
        assertTrue(cloudScenes().getJSONArray("logs").isEmpty());

        card(page(1), "Wake up at 7").findViewById(R.id.tv_scene_add).performClick();
        assertEquals("Ask an administrator of the home", latestDialogMessage());
        assertNull(nextRoute());
    }

    @Test
    public void addingIsRefusedWithTheMaxCountDialogWhenTheHomeIsFull() {
        // The home is already full of one-tap scenes, so adding shows the max-count dialog and
        // opens no route.
        card(page(0), "Movie time").findViewById(R.id.tv_scene_add).performClick();
        assertEquals("This home has as many one-tap scenes as it can have", latestDialogMessage());
        assertNull(nextRoute());

        card(page(1), "Wake up at 7").findViewById(R.id.tv_scene_add).performClick();
        // Adding from a recommended automation opens the editor with the recommendation's id.
        assertEquals("scene_edit rec-wake", nextRoute());
    }

    @Test
    public void toolbarMenuOpensSceneEditingAndLogs() {
        find(popupMenu(), "Scene logs").performClick();
        // "null" because these menu routes carry no sceneId extra.
        assertEquals("scene_logs null", nextRoute());
        find(popupMenu(), "Edit scenes").performClick();
        assertEquals("scene_edit_list null", nextRoute());
    }

    private View popupMenu() {
        // Each call reopens the popup from iv_setting, because choosing an item is expected to
        // close it.
        sceneTab().getView().findViewById(R.id.iv_setting).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theGuideLayerShowsOnTheFirstLaunchOnly() {
        close();
        // Closes the activity built in setup, re-arms the guide, and rebuilds the tab.
        SharedPrefsHelper.putBoolean("sp_key_scene_guide_layer_first_launched", false);
        openSceneTabAgain();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideLayerDialog && guide.isShowing());
        assertNotNull(find(guide.getWindow().getDecorView(), "Tap a one-tap scene to run it at once"));
        guide.findViewById(R.id.iv_action_button).performClick();
        idle();
        // Two taps on the action button step through the guide and close it. The final tip then
        // shows in the activity window.
        guide.findViewById(R.id.iv_action_button).performClick();
        idle();
        assertFalse(guide.isShowing());
        assertNotNull(find(activity.getWindow().getDecorView(), "Tap + to make a scene. Tap anywhere to close."));

        close();
        openSceneTabAgain();
        // ShadowDialog keeps every dialog shown in this test, so a count of 1 means the second
        // launch showed no guide.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GuideLayerDialog).count());
    }

    private void openSceneTabAgain() {
        // Unlike openSceneTab, this skips Cloud.reset and the preference write, so the tab sees
        // the state the test left.
        controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.tab_scene).performClick();
        idle();
    }
}
