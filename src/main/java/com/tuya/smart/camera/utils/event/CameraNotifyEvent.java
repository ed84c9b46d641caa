/*
 * A single callback, onEventMainThread, that takes a CameraEvent.
 */
package com.tuya.smart.camera.utils.event;

import unnamed.CameraEvent;

public interface CameraNotifyEvent {
    void onEventMainThread(CameraEvent event);
}
