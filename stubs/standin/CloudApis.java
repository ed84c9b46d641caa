// Stand-in cloud's API table: each area's stand-in registers the API names that the app sends.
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
