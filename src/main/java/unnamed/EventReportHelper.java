/*
 * Gives subclasses a reportEvent method that forwards event text as a device-choice report, with
 * one reporter per instance.
 */
package unnamed;

import com.tuya.smart.deviceconfig.search.interactors.EventReportProtocol;

public class EventReportHelper{
    
    private final EventReportProtocol eventReportProtocol = new EventReportProtocolImpl();
    
    public void reportEvent(String eventData) {
        eventReportProtocol.reportDeviceChoose(eventData);
    }

}
