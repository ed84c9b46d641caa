/*
 * Shows two tab labels and keeps one fragment per tab in pages. Both fragments are added to the
 * same container and then shown or hidden rather than replaced. The home fragment is created on
 * the first showTab call. The scene fragment is created only on the first switch to tab 1, when it
 * also gets its guide request and its camera entry from the scene service. Each switch updates the
 * labels' selected state, the fragments' visibility hints and, for BaseFragment pages, their
 * visible or invisible callbacks.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.main.SceneMainServiceImpl;

/**
 * The launcher: the home tabs (home page, scenes) under a plain tab bar.
 */
public class HomeTabActivity extends BaseActivity {
    private TextView[] tabs;
    /**
     * Index 0 is the home page and index 1 the scene page, matching the order of tabs; an entry
     * stays null until its tab is first shown.
     */
    private final Fragment[] pages = new Fragment[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hometab_activity);
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_scene)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied to a final local because the lambda can only capture an effectively final
            // value.
            final int index = i;
            tabs[i].setOnClickListener(v -> showTab(index));
        }
        showTab(0);
        AutoStartTipDialog.showAutoStartTip(this);
    }

    void showTab(int index) {
        if (pages[0] == null) {
            pages[0] = FamilyClassicFragment.newInstance();
            // commitNow attaches the fragment at once, so the show and hide transaction below can
            // refer to it.
            getSupportFragmentManager().beginTransaction().add(R.id.tab_content, pages[0]).commitNow();
        }
        // The scene page is created lazily: at launch, showTab(0) creates only the home page.
        if (index == 1 && pages[1] == null) {
            pages[1] = HouseSceneFragment.getInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.tab_content, pages[1]).commitNow();
            ((HouseSceneFragment) pages[1]).onGuideRequested();
            ((SceneMainServiceImpl) MicroServiceManager.getInstance().findServiceByInterface(SceneMainService.class.getName()))
                    .showCameraEntry((HouseSceneFragment) pages[1]);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Loops over every tab, not just the chosen one, so the page shown before is hidden and
        // told it is no longer visible.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            if (pages[i] != null) {
                pages[i].setUserVisibleHint(i == index);
                if (i == index) {
                    transaction.show(pages[i]);
                } else {
                    transaction.hide(pages[i]);
                }
            }
            if (pages[i] instanceof BaseFragment) {
                if (i == index) {
                    ((BaseFragment) pages[i]).onPageVisible();
                } else {
                    ((BaseFragment) pages[i]).onPageInvisible();
                }
            }
        }
        transaction.commitNow();
    }
}
