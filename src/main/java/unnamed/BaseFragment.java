package unnamed;

import android.support.v4.app.Fragment;

/**
 * Base of the app's pages that are fragments.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract String getPageName();
}
