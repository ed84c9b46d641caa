package unnamed;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The launcher: the home tabs (home page, scenes) under a plain tab bar.
 */
public class HomeTabActivity extends BaseActivity {
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hometab_activity);
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_scene)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }
}
