/*
 * Background worker for geofence broadcasts. It decodes the intent into a GeofencingEvent, logs
 * and stops on a missing or failed event, and passes each triggering fence with the transition
 * type to GeoFenceTriggerManager. getErrorString turns Play services status codes into log text.
 */
package com.tuya.sdk.map.google.geofencing;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.JobIntentService;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeoFenceTransitionsJobIntentService extends JobIntentService {

    private static final String TAG = GeoFenceTransitionsJobIntentService.class.getSimpleName();
    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(@NonNull Context context, @NonNull Intent intent) {
        // JobIntentService requires the same job id for every enqueue of one service class, so
        // this fixed id is used for all work.
        enqueueWork(context, GeoFenceTransitionsJobIntentService.class, 111, intent);
    }

    @Override
    public void onHandleWork(@Nullable Intent intent) {

        GeofencingEvent geofenceEvent = GeofencingEvent.fromIntent(intent);
        // Intents that carry no geofencing data yield null and are ignored.
        if (geofenceEvent == null) {
            return;
        }

        // An event with an error reports no transition, so only the message is logged.
        if (geofenceEvent.hasError()) {
            String errorMessage = getErrorString(geofenceEvent.getErrorCode());
            L.e(TAG, errorMessage);
            return;
        }

        int geofenceTransition = geofenceEvent.getGeofenceTransition();

        List<Geofence> triggeredGeoFences = geofenceEvent.getTriggeringGeofences();
        handleGeoFence(triggeredGeoFences, geofenceTransition);
    }

    private void handleGeoFence(List<Geofence> triggeredGeoFences, int geofenceTransition) {
        List<String> triggerIds = new ArrayList<>();
        // Each fence is forwarded with the same transition value; the collected ids serve only the
        // log line after the loop.
        for (Geofence geofence : triggeredGeoFences) {
            triggerIds.add(geofence.getRequestId());
            GeoFenceTriggerManager.getInstance().trigger(geofenceTransition, geofence);
        }
        L.d(TAG, "1: " + Arrays.toString(triggerIds.toArray()));

    }


    /**
     * Codes not listed here, including success values, fall through to the generic message.
     */
    public static String getErrorString(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes
                    .GEOFENCE_NOT_AVAILABLE:
                return "Geofence service is not available now";
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_GEOFENCES:
                return "Your app has registered too many geofences";
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "You have provided too many PendingIntents to the addGeofences() call";
            default:
                return " Unknown error: the Geofence service is not available now";
        }
    }

}
