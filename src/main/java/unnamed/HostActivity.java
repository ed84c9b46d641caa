package unnamed;

import android.support.v4.app.Fragment;

/**
 * An activity whose page is one fragment.
 */
public class HostActivity extends BaseActivity {

    protected void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }
}
