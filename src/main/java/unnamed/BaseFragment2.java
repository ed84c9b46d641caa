package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Base of the pairing module's fragments, hosted by a HostActivity.
 */
public abstract class BaseFragment2 extends Fragment {

    protected abstract String getFragmentTag();

    protected void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
