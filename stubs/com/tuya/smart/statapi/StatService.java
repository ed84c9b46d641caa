// Stand-in for the vendor's statistics service type: the app looks it up; none is registered here.
package com.tuya.smart.statapi;

public interface StatService {
    void a(String eventId);

    void event(String eventId);
}
