/*
 * Receives a discovered device as a DiscoverDataBean.
 */
package com.tuya.smart.deviceconfig.discover.event;

import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;

public interface DeviceScanEvent {
    void onEvent(DiscoverDataBean result);
}
