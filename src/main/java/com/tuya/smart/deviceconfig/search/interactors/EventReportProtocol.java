/*
 * Reports which device the user chose, as one event data string.
 */
package com.tuya.smart.deviceconfig.search.interactors;

public interface EventReportProtocol {
    void reportDeviceChoose(String eventData);
}
