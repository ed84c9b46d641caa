// Stand-in for Play services' geofencing event: reads back what GeofencingClient put in the intent.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    private final Intent intent;

    private GeofencingEvent(Intent intent) {
        this.intent = intent;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(GeofencingClient.EXTRA_TRANSITION) && !intent.hasExtra(GeofencingClient.EXTRA_ERROR)) {
            return null;
        }
        return new GeofencingEvent(intent);
    }

    public boolean hasError() {
        return intent.hasExtra(GeofencingClient.EXTRA_ERROR);
    }

    public int getErrorCode() {
        return intent.getIntExtra(GeofencingClient.EXTRA_ERROR, -1);
    }

    public int getGeofenceTransition() {
        return intent.getIntExtra(GeofencingClient.EXTRA_TRANSITION, -1);
    }

    public List<Geofence> getTriggeringGeofences() {
        List<Geofence> fences = new ArrayList<>();
        for (String id : intent.getStringArrayListExtra(GeofencingClient.EXTRA_IDS)) {
            fences.add(new Geofence.Builder().setRequestId(id).build());
        }
        return fences;
    }
}
