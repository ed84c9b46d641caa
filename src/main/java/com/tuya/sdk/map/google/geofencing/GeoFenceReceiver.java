/*
 * Hands each geofence broadcast to GeoFenceTransitionsJobIntentService so the event is processed
 * off the main thread.
 */
package com.tuya.sdk.map.google.geofencing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GeoFenceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GeoFenceTransitionsJobIntentService.enqueueWork(context, intent);
    }
}
