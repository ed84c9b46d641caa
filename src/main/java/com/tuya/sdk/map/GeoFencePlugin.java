/*
 * Registers the Google Play services geofence implementation as the ITuyaGeoFencePlugin service
 * during configure; the other plugin lifecycle hooks do nothing.
 */
package com.tuya.sdk.map;

import android.app.Application;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.map.google.geofencing.GoogleGeoFence;
import com.tuya.smart.interior.api.ITuyaGeoFencePlugin;
import com.tuya.smart.sdk.TuyaSdk;

public class GeoFencePlugin extends PluginManager.HolderPlugin {
    @Override
    public void execute() {

    }

    @Override
    public void dependency() {

    }

    @Override
    public void configure() {
        registerService(ITuyaGeoFencePlugin.class, new GoogleGeoFence(TuyaSdk.getApplication()));
    }

    @Override
    public void initApplication(Application app) {

    }

}
