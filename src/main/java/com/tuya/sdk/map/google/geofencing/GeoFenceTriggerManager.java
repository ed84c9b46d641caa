/*
 * Turns a geofence transition into a server report. Enter and exit become "enter" and "exit";
 * other transitions are logged and dropped. It looks up the registered geofence plugin and user
 * plugin at each call, and when no user is logged in, it removes the fence from the device instead
 * of reporting it. The single instance is created lazily through a holder class.
 */
package com.tuya.sdk.map.google.geofencing;

import com.google.android.gms.location.Geofence;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.map.google.busniess.GeoBusiness;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.api.ITuyaGeoFencePlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener;

public class GeoFenceTriggerManager {
    private static final String TAG = GeoFenceTriggerManager.class.getSimpleName();
    private GeoBusiness mGeoBusiness;


    private GeoFenceTriggerManager() {
        this.mGeoBusiness = new GeoBusiness();
    }

    /**
     * The holder class loads on the first getInstance call, so the JVM's class initialisation
     * creates the instance exactly once without explicit locking.
     */
    static class Holder {
        static final GeoFenceTriggerManager INSTANCE = new GeoFenceTriggerManager();
    }

    static GeoFenceTriggerManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Example: an enter event for fence "f1" by a logged-in user calls the plugin's report("f1",
     * "enter"); a dwell transition hits the default branch and returns without any call.
     */
    public void trigger(int geofenceTransition, Geofence geofence) {
        String actionType;
        switch (geofenceTransition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                actionType = "enter";
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                actionType = "exit";
                break;
            default:
                L.d(TAG, String.format("Geofence transition error: " + "invalid transition type %1$d", geofenceTransition));
                return;
        }
        ITuyaGeoFencePlugin iTuyaGeoFencePlugin = PluginManager.service(ITuyaGeoFencePlugin.class);
        ITuyaUserPlugin iTuyaUserPlugin = PluginManager.service(ITuyaUserPlugin.class);

        // Without the geofence plugin there is neither a way to report nor to remove, so the event
        // is dropped.
        if (iTuyaGeoFencePlugin == null) {
            return;
        }

        // A missing user plugin, missing user, or logged-out user all count as logged out; the
        // fence is removed so it stops firing, and the result is only logged.
        if (iTuyaUserPlugin == null || iTuyaUserPlugin.getUserInstance() == null || !iTuyaUserPlugin.getUserInstance().isLogin()) {
            iTuyaGeoFencePlugin.removeGeoFence(geofence.getRequestId(), new OnTuyaGeoFenceStatusListener() {
                @Override
                public void onSuccess() {
                    L.d(TAG, "user is logout,remove " + geofence.getRequestId() + " " + actionType + " geofence Success");
                }

                @Override
                public void onFail(Exception e) {
                    L.d(TAG, "user is logout,remove " + geofence.getRequestId() + " " + actionType + " geofence Fail");
                }
            });
            return;
        }
        iTuyaGeoFencePlugin.report(geofence.getRequestId(), actionType);

    }


    /**
     * Releases the GeoBusiness held by this manager.
     */
    public void onDestroy() {
        if (mGeoBusiness != null) {
            mGeoBusiness.onDestroy();
        }
    }

}
