/*
 * Runs DynamicResource.init() when the thread's message queue is idle, then removes itself by
 * returning false.
 */
package unnamed;

import android.os.MessageQueue;

import com.tuya.smart.dynamic.resource.DynamicResource;

public class DynamicInitIdleHandler implements MessageQueue.IdleHandler {
    @Override
    public boolean queueIdle() {
        DynamicResource.init();
        return false;
    }
}
