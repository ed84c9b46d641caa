// Stand-in for Play services' geofencing client and the on-device location service behind it: it
// keeps the added fences and, told a location by moveTo, sends each entered or left fence's
// PendingIntent with its transition; setAvailable(false) stands for the location service going off.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    static final String EXTRA_TRANSITION = "standin.geofence.transition";
    static final String EXTRA_IDS = "standin.geofence.ids";
    static final String EXTRA_ERROR = "standin.geofence.error";
    private static final int MAX_FENCES = 100;
    private static Context device;
    private static final Map<String, Added> fences = new LinkedHashMap<>();
    private static double[] location;
    private static boolean available = true;

    private static final class Added {
        final Geofence.Circle fence;
        final PendingIntent intent;
        boolean inside;

        Added(Geofence.Circle fence, PendingIntent intent, boolean inside) {
            this.fence = fence;
            this.intent = intent;
            this.inside = inside;
        }
    }

    GeofencingClient(Context context) {
        onDevice(context);
    }

    private static void onDevice(Context context) {
        Context app = context.getApplicationContext();
        if (device != app) {
            device = app;
            fences.clear();
            location = null;
            available = true;
        }
    }

    /**
     * No location permission is checked here, while Play services requires `ACCESS_FINE_LOCATION`
     * for `addGeofences`.
     */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        if (!available) {
            return new Task<>(null, new Exception(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE + ": location service off"));
        }
        if (fences.size() + request.geofences.size() > MAX_FENCES) {
            return new Task<>(null, new Exception(GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES + ": too many geofences"));
        }
        for (Geofence g : request.geofences) {
            Geofence.Circle fence = (Geofence.Circle) g;
            boolean inside = location != null && fence.contains(location[0], location[1]);
            fences.put(fence.getRequestId(), new Added(fence, intent, inside));
            if (inside && (request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0
                    && fence.reports(Geofence.GEOFENCE_TRANSITION_ENTER)) {
                send(intent, new Intent().putExtra(EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                        .putStringArrayListExtra(EXTRA_IDS, new ArrayList<>(Collections.singletonList(fence.getRequestId()))));
            }
        }
        return new Task<>(null, null);
    }

    public Task<Void> removeGeofences(PendingIntent intent) {
        fences.values().removeIf(added -> added.intent.equals(intent));
        return new Task<>(null, null);
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        fences.keySet().removeAll(requestIds);
        return new Task<>(null, null);
    }

    public static void moveTo(Context context, double lat, double lng) {
        onDevice(context);
        location = new double[]{lat, lng};
        for (Added added : new ArrayList<>(fences.values())) {
            boolean inside = added.fence.contains(lat, lng);
            if (inside == added.inside) {
                continue;
            }
            added.inside = inside;
            int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            if (added.fence.reports(transition)) {
                send(added.intent, new Intent().putExtra(EXTRA_TRANSITION, transition)
                        .putStringArrayListExtra(EXTRA_IDS, new ArrayList<>(Collections.singletonList(added.fence.getRequestId()))));
            }
        }
    }

    public static void setAvailable(Context context, boolean on) {
        onDevice(context);
        available = on;
        if (on) {
            return;
        }
        for (Iterator<Added> it = fences.values().iterator(); it.hasNext(); ) {
            send(it.next().intent, new Intent().putExtra(EXTRA_ERROR, GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE));
            it.remove();
        }
    }

    public static List<String> registeredIds() {
        return new ArrayList<>(fences.keySet());
    }

    private static void send(PendingIntent intent, Intent fillIn) {
        try {
            intent.send(device, 0, fillIn);
        } catch (PendingIntent.CanceledException ignored) {
        }
    }
}
