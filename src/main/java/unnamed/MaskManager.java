/*
 * Inflates the layout that a MaskBean names and, when shown, adds it over the activity's content
 * view so it fills it. Tapping anywhere on it removes it and calls the dismiss listener.
 * MaskManager is a single shared instance that keeps no state of its own.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.uispecs.component.mask.bean.MaskBean;
import com.tuya.smart.uispecs.component.mask.listener.DismissListener;

/**
 * Guide masks: a layout laid over the whole window until it is tapped.
 */
public class MaskManager {
    private static final MaskManager instance = new MaskManager();

    public static MaskManager getInstance() {
        return instance;
    }

    public Mask createMask(Activity activity, MaskBean bean, DismissListener listener) {
        // Inflated without a parent, so the root's layout params from the XML are not applied;
        // show supplies match-parent params instead.
        return new Mask(LayoutInflater.from(activity).inflate(bean.getLayoutId(), null), listener);
    }

    public static class Mask {
        private final View view;
        private final DismissListener listener;

        Mask(View view, DismissListener listener) {
            this.view = view;
            this.listener = listener;
        }

        public void show(Activity activity) {
            final ViewGroup content = activity.findViewById(android.R.id.content);
            // Added as the last child, so it draws above the existing content.
            content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Setting a click listener makes the mask clickable, so it consumes taps instead of
            // passing them to the views underneath.
            view.setOnClickListener(v -> {
                content.removeView(view);
                listener.onDismiss();
            });
        }
    }
}
