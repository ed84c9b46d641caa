package com.tuya.smart.deviceconfig.api;

import unnamed.MicroService;

/**
 * The nearby-device scan of the add-device module, for other pages.
 */
public abstract class DeviceConfigService extends MicroService {
    public abstract void registerBleScanResponse(IBleScanResponse response);

    public abstract void unregisterBleScanResponse(IBleScanResponse response);

    public abstract void startBleScan();

    public abstract void stopBleScan();

    public abstract void showScanResult();
}
