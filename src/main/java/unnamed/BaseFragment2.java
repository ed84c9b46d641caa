package unnamed;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base of the app's fragments that have their own toolbar: a title on the left, icons on the right.
 */
public abstract class BaseFragment2 extends Fragment {
    protected Toolbar toolbar;

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected void bindToolbar(View root) {
        toolbar = root.findViewById(R.id.toolbar_top_view);
    }

    protected TextView addTitleView(View.OnClickListener listener) {
        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setSingleLine();
        title.setOnClickListener(listener);
        toolbar.addView(title, new Toolbar.LayoutParams(Gravity.START | Gravity.CENTER_VERTICAL));
        return title;
    }

    protected ImageView addMenuByRes(int resId, View.OnClickListener listener) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(resId);
        int padding = DensityUtils.dp2px(getContext(), 8);
        icon.setPadding(padding, padding, padding, padding);
        icon.setOnClickListener(listener);
        toolbar.addView(icon, new Toolbar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
        return icon;
    }

    protected ImageView addMenu(MenuIcon icon, View.OnClickListener listener) {
        return addMenuByRes(icon.getResId(), listener);
    }

    protected ImageView addPrimaryMenu(MenuIcon icon, View.OnClickListener listener) {
        ImageView view = addMenu(icon, listener);
        view.setColorFilter(getResources().getColor(R.color.scene_primary));
        return view;
    }
}
