/*
 * Lets a panel turn system broadcasts on and off by name. Only "receiver_battery" is known; it is
 * backed by one BatteryReceiver that keeps the latest level and charging state for callers of
 * getBatteryReceiver. The registered map records what is currently registered, so a repeated
 * registration is ignored, unregistering an unregistered name does nothing, and onDestroy
 * unregisters whatever is left. The class also toggles keep-screen-on on the activity's window.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.WindowManager;

import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;

/** The system broadcasts a panel listens to, by name ("receiver_battery"), and its screen-on setting. */
public class ReceiverPresenter {
    private final Activity activity;
    private final BatteryReceiver batteryReceiver = new BatteryReceiver();
    /**
     * Maps each name to its receiver; an entry exists exactly while that receiver is registered
     * with the activity.
     */
    private final Map<String, BroadcastReceiver> registered = new HashMap<>();

    public ReceiverPresenter(Activity activity) {
        this.activity = activity;
    }

    public static class BatteryReceiver extends BroadcastReceiver {
        private int level;
        private boolean charging;

        @Override
        public void onReceive(Context context, Intent intent) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Converted to a percentage with integer division: level 45 of scale 50 gives 90. A
            // zero or negative scale gives 0 instead of dividing by zero.
            level = scale > 0 ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale : 0;
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery also reports as charging.
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }

        public int getLevel() {
            return level;
        }

        public boolean isCharging() {
            return charging;
        }
    }

    public void registerReceiver(String receiverName) {
        if (registered.containsKey(receiverName)) {
            return;
        }
        // Any other name is logged and ignored, and is not recorded.
        if (!"receiver_battery".equals(receiverName)) {
            L.w("ReceiverPresenter", "unknown receiver " + receiverName);
            return;
        }
        registered.put(receiverName, batteryReceiver);
        // ACTION_BATTERY_CHANGED is sticky, so registering returns the last battery intent.
        // Passing it through onReceive fills in level and charging at once instead of waiting for
        // the next change.
        Intent sticky = activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            batteryReceiver.onReceive(activity, sticky);
        }
    }

    public void unregisterReceiver(String receiverName) {
        BroadcastReceiver receiver = registered.remove(receiverName);
        if (receiver != null) {
            // Only recorded receivers are unregistered, so unregistering a name twice does
            // nothing.
            activity.unregisterReceiver(receiver);
        }
    }

    public BatteryReceiver getBatteryReceiver() {
        return batteryReceiver;
    }

    public void setScreenAlwaysOn(boolean on) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void onDestroy() {
        // The keys are copied to an array first because unregisterReceiver removes entries from
        // the map, and removing while iterating the key set directly would throw
        // ConcurrentModificationException.
        for (String name : registered.keySet().toArray(new String[0])) {
            unregisterReceiver(name);
        }
    }
}
