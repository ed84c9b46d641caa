package unnamed;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.deviceconfig.api.DeviceConfigService;
import com.tuya.smart.deviceconfig.discover.activity.DiscoverBleScanActivity;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.map.GeoFencePlugin;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The app's start: the SDK (signed-in user and current home from the cloud) and the image loader.
 */
public class SmartApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setApplication(this);
        TuyaHomeSdk.init(this);
        PluginManager.registerPlugin(this, new GeoFencePlugin());
        Fresco.initialize(this);
        MicroServiceManager.getInstance().register(DeviceConfigService.class.getName(), new DeviceConfigServiceImpl());
        UrlRouter.register("discover_ble_scan", DiscoverBleScanActivity.class);
    }
}
