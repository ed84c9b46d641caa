/*
 * Checks the geofence plugin under Robolectric against a test cloud and a test location client.
 * Fences come from the signed-in user's cloud data, are registered with the client, and are
 * mirrored as a set of IDs in preferences. Transitions are produced by moving the test location.
 * The resulting broadcasts are run as jobs by hand, and the tests count those broadcasts and check
 * the reports the cloud receives.
 */
package com.tuya.sdk.map.google.geofencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.google.android.gms.location.GeofencingClient;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.interior.api.ITuyaGeoFencePlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class GeoFenceTest {
    private static final double[] HOME = {51.5007, -0.1246};
    private static final double[] OFFICE = {51.5155, -0.0922};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test, so every test starts and ends with a reset cloud and
     * fine location granted.
     */
    @Before
    @After
    public void signedInWithLocation() {
        Cloud.reset();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The app's start fetches the signed-in user's fences from the cloud once the looper runs. */
    private ITuyaGeoFencePlugin registerFromCloud() {
        ShadowLooper.idleMainLooper();
        return PluginManager.service(ITuyaGeoFencePlugin.class);
    }

    /** Runs the job that each geofence broadcast of the action enqueued, as the system would. */
    private int runJobs(Runnable action) {
        // Counts the earlier broadcasts, so only those caused by the action are handled and
        // counted.
        int sent = shadowOf(app).getBroadcastIntents().size();
        action.run();
        // Idles first, so broadcasts posted by the action are recorded before they are read.
        ShadowLooper.idleMainLooper();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        for (Intent intent : broadcasts.subList(sent, broadcasts.size())) {
            Robolectric.setupService(GeoFenceTransitionsJobIntentService.class).onHandleWork(intent);
        }
        // Idles again, so work posted by the jobs, such as cloud reports, finishes before the
        // assertions run.
        ShadowLooper.idleMainLooper();
        return broadcasts.size() - sent;
    }

    private int moveTo(double[] place) {
        return runJobs(() -> GeofencingClient.moveTo(app, place[0], place[1]));
    }

    @Test
    public void fencesFromTheCloudAreAddedAndRemovedWithTheLocationService() {
        ITuyaGeoFencePlugin plugin = registerFromCloud();
        // Both cloud fences are registered in this order, and the same IDs are stored in
        // preferences.
        assertEquals(Arrays.asList("fence-home", "fence-office"), GeofencingClient.registeredIds());
        assertEquals(new HashSet<>(Arrays.asList("fence-home", "fence-office")), PreferencesUtil.getStringSet("key_geofence_ids"));

        // A null callback is accepted; idling lets the removal reach both the client and the
        // stored set.
        plugin.removeGeoFence("fence-home", null);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("fence-office"), GeofencingClient.registeredIds());
        assertEquals(Collections.singleton("fence-office"), PreferencesUtil.getStringSet("key_geofence_ids"));

        plugin.removeAllGeoFence(null);
        ShadowLooper.idleMainLooper();
        assertTrue(GeofencingClient.registeredIds().isEmpty());
        assertTrue(PreferencesUtil.getStringSet("key_geofence_ids").isEmpty());
    }

    @Test
    public void fencesStoredBeforeARebootAreAddedAgain() {
        registerFromCloud();
        // Switching the client off and back on plays the part of a reboot; the batch call must
        // then leave both fences registered again.
        GeofencingClient.setAvailable(app, false);
        GeofencingClient.setAvailable(app, true);
        PreferencesUtil.set("key_start_time", 0L);
        new GoogleGeoFence(app).batchRegisterGeoFenceFromRemote();
        ShadowLooper.idleMainLooper();
        assertEquals(2, GeofencingClient.registeredIds().size());
    }

    @Test
    public void enteringAndLeavingAreReportedToTheCloud() {
        registerFromCloud();
        // Broadcasts per move: 1 at HOME, then 0 at OFFICE, then 2 back at HOME. The three reports
        // are fence-home enter, then fence-home enter and fence-office exit.
        assertEquals(1, moveTo(HOME));
        assertEquals(0, moveTo(OFFICE));
        assertEquals(2, moveTo(HOME));
        List<Map<String, Object>> reports = Cloud.get().fenceReports;
        assertEquals(3, reports.size());
        assertEquals("fence-home", reports.get(0).get("fenceId"));
        assertEquals("enter", reports.get(0).get("action"));
        assertEquals(Arrays.asList("fence-home", "enter", "fence-office", "exit"), Arrays.asList(
                reports.get(1).get("fenceId"), reports.get(1).get("action"), reports.get(2).get("fenceId"), reports.get(2).get("action")));
    }

    @Test
    public void aTransitionWithNobodySignedInRemovesTheFence() {
        registerFromCloud();
        // With no user signed in, the transition sends no report, and the fired fence is dropped
        // from both the client and the stored set.
        Cloud.get().user = null;
        moveTo(HOME);
        assertTrue(Cloud.get().fenceReports.isEmpty());
        assertEquals(Collections.singletonList("fence-office"), GeofencingClient.registeredIds());
        assertEquals(Collections.singleton("fence-office"), PreferencesUtil.getStringSet("key_geofence_ids"));
    }

    @Test
    public void aFenceAddedWhileInsideEntersAtOnce() {
        // The location is inside HOME before any fence exists, so adding the cloud fences itself
        // brings one enter.
        GeofencingClient.moveTo(app, HOME[0], HOME[1]);
        assertEquals(1, runJobs(this::registerFromCloud));
        assertEquals("fence-home", Cloud.get().fenceReports.get(0).get("fenceId"));
    }

    @Test
    public void failedAddsAreRetriedAndServiceErrorsAreOnlyLogged() {
        // While the client is unavailable, the adds made at start fail and no ID is stored.
        GeofencingClient.setAvailable(app, false);
        registerFromCloud();
        assertTrue(GeofencingClient.registeredIds().isEmpty());
        assertTrue(PreferencesUtil.getStringSet("key_geofence_ids").isEmpty());

        GeofencingClient.setAvailable(app, true);
        // Once the client is available, a second batch registers both fences. Making it
        // unavailable then sends two error broadcasts, and neither reaches the cloud.
        registerFromCloud().batchRegisterGeoFenceFromRemote();
        ShadowLooper.idleMainLooper();
        assertEquals(2, GeofencingClient.registeredIds().size());
        assertEquals(2, runJobs(() -> GeofencingClient.setAvailable(app, false)));
        assertTrue(Cloud.get().fenceReports.isEmpty());
    }
}
