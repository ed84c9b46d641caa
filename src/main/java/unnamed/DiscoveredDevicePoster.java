/*
 * Posts a discovered device on the SDK's shared event bus; DeviceConfigManager uses it for each
 * device found after the first.
 */
package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;

public class DiscoveredDevicePoster {

    public static void postDiscoveredDevice(DiscoverDataBean discoverDataBean) {
        TuyaSmartSdk.getEventBus().post(discoverDataBean);
    }
}
