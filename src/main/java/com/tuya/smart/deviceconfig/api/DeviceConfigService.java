package com.tuya.smart.deviceconfig.api;

import unnamed.MicroService;

/**
 * The pairing module's service for other pages: the nearby-device scan and its result page.
 */
public abstract class DeviceConfigService extends MicroService {
    public abstract void registerBleScanResponse(IBleScanResponse response);

    public abstract void unregisterBleScanResponse(IBleScanResponse response);

    public abstract void startBleScan();

    public abstract void stopBleScan();

    public abstract void showScanResult();
}
