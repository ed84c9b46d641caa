package com.tuya.smart.deviceconfig.base.eventbus.event;

/**
 * Hears the code the scan page read, on the SDK's event bus.
 */
public interface QRCodeScanConfigEvent {
    void onEvent(ScanResultEvent result);

    class ScanResultEvent {
        private final String result;

        public ScanResultEvent(String result) {
            this.result = result;
        }

        public String getResult() {
            return result;
        }
    }
}
