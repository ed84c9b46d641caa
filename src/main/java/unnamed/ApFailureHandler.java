package unnamed;

import com.tuya.smart.deviceconfig.R;

/**
 * The camera's hotspot was switched off and cannot be joined now: the user is told so.
 */
public final class ApFailureHandler {

    public static void handleFailure() {
        ToastHelper.showToastById(AppContextHolder.getContext(), R.string.ipc_ap_off_failure);
    }
}
