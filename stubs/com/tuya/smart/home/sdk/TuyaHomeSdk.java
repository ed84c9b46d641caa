// Stand-in for the vendor's home SDK facade: every instance it hands out works on standin.Cloud;
// at start it has the geofence plugin fetch a signed-in user's fences, as the SDK does.
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.ble.TuyaBleOperator;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.interior.api.ITuyaGeoFencePlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;

import standin.Activators;
import standin.Cloud;
import standin.CloudUser;

public class TuyaHomeSdk {
    private static final TuyaBleOperator BLE_OPERATOR = new TuyaBleOperator();

    public static void init(Application app) {
        TuyaSdk.init(app);
        Cloud cloud = Cloud.get();
        PluginManager.registerService(ITuyaUserPlugin.class, TuyaHomeSdk::getUserInstance);
        // Once the app has registered its plugins, a signed-in user's geofences are fetched.
        cloud.post(() -> {
            ITuyaGeoFencePlugin geoFence = PluginManager.service(ITuyaGeoFencePlugin.class);
            if (geoFence != null && Cloud.get().user != null) {
                geoFence.batchRegisterGeoFenceFromRemote();
            }
        });
    }

    public static TuyaBleOperator getBleOperator() {
        return BLE_OPERATOR;
    }
    public static ITuyaUser getUserInstance() {
        return CloudUser.INSTANCE;
    }

    public static Activators getActivatorInstance() {
        return Activators.INSTANCE;
    }

    /**
     * The SDK returns a separate BLE manager here. This stub returns the same Activators object as
     * getActivatorInstance and getTuyaBlueMeshConfig, so all three share state.
     */
    public static Activators getBleManager() {
        return Activators.INSTANCE;
    }

    public static Activators getTuyaBlueMeshConfig() {
        return Activators.INSTANCE;
    }

    public static TuyaHomeDataManager getDataInstance() {
        return new TuyaHomeDataManager();
    }

    public static TuyaHome newHomeInstance(long homeId) {
        return new TuyaHome(homeId);
    }

    public static TuyaHomeManager getHomeManagerInstance() {
        return new TuyaHomeManager();
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new TuyaDevice(devId);
    }

    /**
     * The SDK's handle covers a whole mesh. Here the mesh id is used as a device id for
     * removeDevice and renameDevice.
     */
    public static ITuyaBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        return new TuyaDevice(meshId);
    }

    public static ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return new TuyaDevice(meshId);
    }

    public static TuyaSigMesh getSigMeshInstance() {
        return new TuyaSigMesh();
    }

    public static ITuyaGroup newGroupInstance(long groupId) {
        return new TuyaGroup(groupId);
    }

    public static ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId) {
        return new TuyaGroup(groupId);
    }

    public static ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId) {
        return new TuyaGroup(groupId);
    }

    public static TuyaRoom newRoomInstance(long roomId) {
        return new TuyaRoom(roomId);
    }
}
