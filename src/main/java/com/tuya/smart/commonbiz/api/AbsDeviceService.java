package com.tuya.smart.commonbiz.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.MicroService;

/**
 * Tells its listeners that devices or groups of the home were removed.
 */
public abstract class AbsDeviceService extends MicroService {
    private final List<OnDeviceServiceListener> listeners = new CopyOnWriteArrayList<>();

    public void a(OnDeviceServiceListener listener) {
        listeners.add(listener);
    }

    public void b(OnDeviceServiceListener listener) {
        listeners.remove(listener);
    }

    /** A group was dismissed. */
    public void a(long groupId) {
        for (OnDeviceServiceListener listener : listeners) {
            listener.a(groupId);
        }
    }

    /** A device was removed. */
    public void a(String devId) {
        for (OnDeviceServiceListener listener : listeners) {
            listener.a(devId);
        }
    }

    /** Devices were added to the home by pairing. */
    public void notifyDevicesAdded(List<String> devIds, boolean show) {
        for (OnDeviceServiceListener listener : listeners) {
            listener.a(devIds, show);
        }
    }
}
