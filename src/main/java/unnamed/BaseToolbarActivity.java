/*
 * Subclasses must assign mToolBar before setToolBarColor or setDisplayHomeAsUpEnabled runs, since
 * both use it without a null check.
 */
package unnamed;

import android.support.v7.widget.Toolbar;

public abstract class BaseToolbarActivity extends BaseActivity {
    protected Toolbar mToolBar;

    public abstract void initToolbar();

    public abstract String getPageName();

    protected void setToolBarColor(int color) {
        mToolBar.setBackgroundColor(color);
    }

    protected void setDisplayHomeAsUpEnabled() {
        mToolBar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        // Navigation taps go through onBackPressed, so any overridden back handling also applies.
        mToolBar.setNavigationOnClickListener(v -> onBackPressed());
    }
}
