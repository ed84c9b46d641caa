/*
 * Sets up the app process once at start. It stores the application for app-wide lookup and
 * initialises the home SDK, then registers each service implementation in the service manager
 * under its abstract type's class name, so callers find a service by that name. It also registers
 * the geofence plugin, starts the image loader, installs a resource interceptor, and hooks the
 * activity lifecycle and locale listeners. One home page view service object is shared: it is
 * registered under its own name and is also passed into the home page service.
 */
package unnamed;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.deviceconfig.api.DeviceConfigService;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.map.GeoFencePlugin;
import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.dynamic.resource.DynamicResource;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.push.api.CrashReportService;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.api.SceneService;
import com.tuya.smart.scene.main.SceneMainServiceImpl;
import com.tuya.smart.scene.main.SceneServiceImpl;

/**
 * The app's start: the SDK (signed-in user and current home from the cloud), the image loader and
 * the services the app looks up.
 */
public class SmartApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so any later step here that looks the application up through the holder
        // already finds it.
        AppContextHolder.setApplication(this);
        TuyaHomeSdk.init(this);
        MicroServiceManager.getInstance().registerService(AbsFamilyService.class.getName(), new FamilyManager());
        // An empty anonymous subclass, so only the abstract type's own behaviour is offered under
        // this key.
        MicroServiceManager.getInstance().registerService(AbsDeviceService.class.getName(), new AbsDeviceService() {
        });
        PluginManager.registerPlugin(this, new GeoFencePlugin());
        Fresco.initialize(this);
        MicroServiceManager.getInstance().registerService(DeviceConfigService.class.getName(), new DeviceConfigServiceImpl());
        MicroServiceManager.getInstance().registerService(CrashReportService.class.getName(), new CrashReportService());
        DynamicResource.setInterceptor(new BlacklistInterceptor());
        registerActivityLifecycleCallbacks(LauncherApplicationAgent.getInstance());
        ActivityIdleScheduler.getInstance().register();
        LocaleSyncRegistry.registerConfigListener();
        MicroServiceManager.getInstance().registerService(AbsFamilyListService.class.getName(), new FamilyListService());
        HomePageViewService homePageViewService = new HomePageViewService();
        MicroServiceManager.getInstance().registerService(AbsHomePageViewService.class.getName(), homePageViewService);
        MicroServiceManager.getInstance().registerService(AbsHomepageService.class.getName(), new HomepageService(homePageViewService));
        MicroServiceManager.getInstance().registerService(SceneService.class.getName(), new SceneServiceImpl());
        MicroServiceManager.getInstance().registerService(SceneMainService.class.getName(), new SceneMainServiceImpl());
    }
}
