// Stand-in cloud's API table: each group of cloud APIs (pairing, devices, cameras, home page, personal centre, geofences, scan, scenes) registers the API names that the app sends.
package standin;

final class CloudApis {
    private CloudApis() {
    }

    static void registerAll(Cloud cloud) {
        DeviceConfigApis.register(cloud);
        DeviceCloud.register(cloud);
        CameraCloud.register(cloud);
        HomeApis.register(cloud);
        PersonalApis.register(cloud);
        GeoFenceApis.register(cloud);
        ScanApis.register(cloud);
        SceneApis.register(cloud);
    }
}
