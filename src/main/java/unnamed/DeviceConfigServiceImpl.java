/*
 * Forwards each scan-service call unchanged to the DeviceConfigManager singleton and keeps no
 * state of its own. Registering or removing a response listener, starting or stopping a scan, and
 * opening the discovery page therefore all act on that one shared manager, whichever caller makes
 * them.
 */
package unnamed;

import com.tuya.smart.deviceconfig.api.DeviceConfigService;
import com.tuya.smart.deviceconfig.api.IBleScanResponse;

/**
 * The pairing module's service, registered at start: the nearby-device scan of DeviceConfigManager.
 */
public class DeviceConfigServiceImpl extends DeviceConfigService {

    @Override
    public void registerBleScanResponse(IBleScanResponse response) {
        DeviceConfigManager.getInstance().registerScanResponse(response);
    }

    @Override
    public void unregisterBleScanResponse(IBleScanResponse response) {
        DeviceConfigManager.getInstance().unregisterScanResponse(response);
    }

    @Override
    public void startBleScan() {
        DeviceConfigManager.getInstance().startScan();
    }

    @Override
    public void stopBleScan() {
        DeviceConfigManager.getInstance().stopScan();
    }

    @Override
    public void showScanResult() {
        DeviceConfigManager.getInstance().openDiscoverPage();
    }
}
