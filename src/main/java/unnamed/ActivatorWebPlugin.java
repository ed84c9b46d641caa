/*
 * Bridges a web page to the device pairing flow by reacting to four action strings sent from the
 * page. The web plugin manager calls initialize first, which stores the hosting activity; every
 * later action uses that activity. The AP and EZ actions share proceedWithMode, which may reopen
 * the Wi-Fi selection screen, and then go back one screen. The BLE and QC actions only go back one
 * screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

public class ActivatorWebPlugin extends BaseWebPlugin {
    /**
     * Set only by initialize, so execute must not run before it.
     */
    private Activity activity;

    @Override
    public void initialize(Context context, TuyaWebView tuyaWebView, Object[] objects) {
        this.context = context;
        // Precondition: the second entry of objects is the hosting Activity. Otherwise the cast
        // throws ClassCastException.
        activity = (Activity) objects[1];
    }

    /**
     * Of the four matched actions, only the AP action returns true. EZ, BLE, QC and any unmatched
     * action fall through to return false, after their handler (if any) has run.
     * Navigator.handleAction sees every action before the match, including unmatched ones.
     */
    @Override
    public boolean execute(String action, String params, PluginCallbackContext callbackContext) {
        Navigator.handleAction(action);
        if ("pushActivatorAPModeView".equals(action)) {
            startApActivator();
            return true;
        } else if ("pushActivatorEZModeView".equals(action)) {
            startEzActivator();
        } else if ("pushBLEActivatorView".equals(action)) {
            startBleActivator();
        } else if ("pushActivatorQCModeView".equals(action)) {
            startQcActivator();
        }

        return false;
    }

    private void startBleActivator() {
        ActivityNavigator.back(activity, 1);
    }

    private void startApActivator() {
        proceedWithMode(ConfigMode.AP);
    }

    private void startEzActivator() {
        proceedWithMode(ConfigMode.EZ);
    }

    private void startQcActivator() {
        ActivityNavigator.back(activity, 1);
    }

    /**
     * A retry is signalled by the hosting activity's intent carrying extra_from_retry=true. In
     * that case the Wi-Fi selection screen opens with the H5_RETRY origin and the chosen mode.
     * Either way the plugin then goes back one screen.
     */
    private void proceedWithMode(ConfigMode mode) {
        boolean isRetry = false;
        Intent intent = activity.getIntent();
        if (intent != null) {
            // A null intent or a missing extra both leave isRetry false, so no Wi-Fi screen opens.
            isRetry = intent.getBooleanExtra("extra_from_retry", false);
        }

        if (isRetry) {
            WorkWifiChooseActivity.Companion.start(activity, WorkWifiChooseActivity.FromType.H5_RETRY, mode);
        }

        // Runs even after starting WorkWifiChooseActivity, so the new screen opens and the current
        // one is backed out in the same call.
        ActivityNavigator.back(activity, 1);
    }
}
