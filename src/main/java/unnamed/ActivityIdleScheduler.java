package unnamed;

import android.app.Activity;
import android.os.Looper;

import com.tuya.smart.api.start.LauncherApplicationAgent;

/**
 * Activity 生命周期空闲任务调度工具
 */
public class ActivityIdleScheduler implements LauncherApplicationAgent.CrossActivityLifecycleCallback {

    static final class Holder {
        private static final ActivityIdleScheduler INSTANCE = new ActivityIdleScheduler();
    }

    private ActivityIdleScheduler() {
    }

    public static ActivityIdleScheduler getInstance() {
        return Holder.INSTANCE;
    }

    public void register() {
        LauncherApplicationAgent.getInstance().registerCrossActivityLifecycleCallback(this);
    }

    /**
     * Finishing activities are skipped. Every other call queues a new idle handler on the calling
     * thread's looper, so each one runs DynamicResource.init() once.
     */
    @Override
    public void onActivityCreated(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // MessageQueue 线程闲时再启动。
        Looper.myQueue().addIdleHandler(new DynamicInitIdleHandler());
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
