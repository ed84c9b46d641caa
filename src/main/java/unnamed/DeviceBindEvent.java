package unnamed;

import android.os.Bundle;

/**
 * Posted on the SDK's event bus when a scanned device was added to the home.
 */
public class DeviceBindEvent {
    public final String devId;
    public Bundle extras;

    public DeviceBindEvent(String devId) {
        this.devId = devId;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
