package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuya.smart.deviceconfig.R;

/**
 * Base of the pairing module's fragments, hosted by a HostActivity.
 */
public abstract class BaseFragment2 extends Fragment {
    private ProgressDialog loading;

    protected abstract String getFragmentTag();

    protected void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar_top_view);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> finishActivity());
        }
    }

    protected void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void showLoading() {
        if (loading == null) {
            loading = ProgressDialog.show(getActivity(), null, null);
        }
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
