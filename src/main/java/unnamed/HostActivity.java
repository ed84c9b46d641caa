/*
 * Finishes itself when a local "close_all" broadcast arrives, such as the one Navigator.sendEvent
 * sends for that event. It also lets a subclass place a fragment as the whole content view. The
 * receiver stays registered from onCreate to onDestroy.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

/**
 * An activity whose page is one fragment; these pairing pages finish on the "close_all" event.
 */
public class HostActivity extends BaseActivity {
    private final BroadcastReceiver closeAll = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the local broadcast manager, so only broadcasts sent through that
        // manager inside the app reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeAll, new IntentFilter("close_all"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeAll);
        super.onDestroy();
    }

    protected void showFragment(Fragment fragment) {
        // replace drops any fragment shown before, and commitNow applies the change at once, so
        // the fragment is attached when this returns.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }
}
