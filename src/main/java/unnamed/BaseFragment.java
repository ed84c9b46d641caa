/*
 * Subclasses name their layout and page. Toolbar helpers add a start-aligned title and end-aligned
 * icons, and loadStart and loadFinish show and dismiss one progress dialog. When the fragment
 * itself implements IPullView, onAttach obtains its HomePresenter once from the
 * AbsHomePageViewService that MicroServiceManager finds. Three boolean resources answer the
 * simple, lite and dashboard mode checks. onPageVisible and onPageInvisible are empty hooks for a
 * host to call.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.homepage.view.classic.fragment.IPullView;

/**
 * Base of the app's pages that are fragments: the layout, the toolbar's title and icons, the
 * loading dialog; a home page (IPullView) gets its presenter here.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Not assigned here. Subclasses must set it before calling any create method, since those add
     * views to it directly.
     */
    protected Toolbar toolbar;
    protected HomePresenter presenter;
    private ProgressDialog loading;

    protected abstract String getPageName();

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The null check keeps the first presenter across later attaches. The activity is handed
        // to the service along with this fragment as its view.
        if (this instanceof IPullView && presenter == null) {
            presenter = ((AbsHomePageViewService) MicroServiceManager.getInstance()
                    .findServiceByInterface(AbsHomePageViewService.class.getName())).createPresenter(getActivity(), (IPullView) this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected TextView createTitleView(View.OnClickListener listener) {
        TextView title = new TextView(getContext());
        title.setId(R.id.toolbar_left_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTextColor(getResources().getColor(R.color.homepage_title_text));
        title.setSingleLine();
        title.setOnClickListener(listener);
        // START with CENTER_VERTICAL places the title at the toolbar's leading edge, vertically
        // centred.
        toolbar.addView(title, new Toolbar.LayoutParams(Gravity.START | Gravity.CENTER_VERTICAL));
        return title;
    }

    protected ImageView createIconByResId(int resId, View.OnClickListener listener) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(resId);
        // DensityUtils.dp2px turns 8 dp into pixels, and that value pads all four sides, which
        // enlarges the touch area around the image.
        int padding = DensityUtils.dp2px(getContext(), 8);
        icon.setPadding(padding, padding, padding, padding);
        icon.setOnClickListener(listener);
        toolbar.addView(icon, new Toolbar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
        return icon;
    }

    protected ImageView createIcon(HomeItemType type, View.OnClickListener listener) {
        return createIconByResId(type.getResId(), listener);
    }

    protected ImageView createPrimaryIcon(HomeItemType type, View.OnClickListener listener) {
        ImageView icon = createIcon(type, listener);
        // The color filter tints the whole icon with the homepage primary color.
        icon.setColorFilter(getResources().getColor(R.color.homepage_primary));
        return icon;
    }

    /**
     * Each mode flag comes from a boolean resource, so it can differ by build or resource
     * qualifier without code changes.
     */
    protected boolean isSimpleMode() {
        return getResources().getBoolean(R.bool.is_simple_mode);
    }

    protected boolean isLiteMode() {
        return getResources().getBoolean(R.bool.is_lite_mode);
    }

    protected boolean checkHasDashboard() {
        return getResources().getBoolean(R.bool.is_dashboard_show);
    }

    /**
     * Pair each call with loadFinish, which dismisses only the dialog most recently stored here.
     */
    protected void loadStart() {
        loading = ProgressDialog.show(getActivity(), null, getString(R.string.homepage_loading));
    }

    public void loadFinish() {
        // Repeated calls, or a call when no dialog is stored, do nothing.
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public void onPageVisible() {
    }

    public void onPageInvisible() {
    }
}
