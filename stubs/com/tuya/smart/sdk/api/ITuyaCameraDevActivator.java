// Stand-in for the vendor SDK's camera activator handle.
package com.tuya.smart.sdk.api;

public interface ITuyaCameraDevActivator {
    void start();

    void stop();

    void onDestroy();

    void createQRCode();
}
