// Stand-in for the vendor SDK's second entry point: its event bus is the same one TuyaSdk hands out.
package com.tuya.smart.android.base;

import standin.EventBus;

public class TuyaSmartSdk {
    public static EventBus getEventBus() {
        return EventBus.get();
    }
}
