package com.tuya.smart.commonbiz.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.MicroService;

/**
 * Tells its listeners that devices or groups of the home were removed.
 */
public abstract class AbsDeviceService extends MicroService {
    private final List<OnDeviceServiceListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(OnDeviceServiceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnDeviceServiceListener listener) {
        listeners.remove(listener);
    }

    /** A group was dismissed. */
    public void notifyGroupDismissed(long groupId) {
        for (OnDeviceServiceListener listener : listeners) {
            listener.onGroupDismissed(groupId);
        }
    }

    /** A device was removed. */
    public void notifyDeviceRemoved(String devId) {
        for (OnDeviceServiceListener listener : listeners) {
            listener.onDeviceRemoved(devId);
        }
    }

    /** Devices were added to the home by pairing. */
    public void notifyDevicesAdded(List<String> devIds, boolean show) {
        for (OnDeviceServiceListener listener : listeners) {
            listener.onDevicesAdded(devIds, show);
        }
    }
}
