/*
 * Keeps one process-wide map from a layout id to the mask view currently shown for it. Mask.show
 * first removes any mask already shown for that id, then inflates the layout over the activity's
 * content view at full size and records it. A tap on the mask, or remove called with the id,
 * detaches the mask and drops it from the map, and only a tap calls the dismiss listener.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.uispecs.component.mask.bean.MaskBean;
import com.tuya.smart.uispecs.component.mask.listener.DismissListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Guide masks: a layout laid over the whole window until it is tapped or removed by its layout id.
 */
public class GuideMaskManager {
    private static final GuideMaskManager instance = new GuideMaskManager();
    /**
     * Holds at most one view per layout id, even across different activities.
     */
    private final Map<Integer, View> shown = new HashMap<>();

    public static GuideMaskManager getInstance() {
        return instance;
    }

    public Mask create(Activity activity, MaskBean bean, DismissListener listener) {
        return new Mask(activity, bean.getLayoutId(), listener);
    }

    public void remove(int layoutId) {
        // A view that is already detached, or an id that was never shown, is simply dropped from
        // the map.
        View view = shown.remove(layoutId);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public class Mask {
        private final Activity activity;
        private final int layoutId;
        private final DismissListener listener;

        Mask(Activity activity, int layoutId, DismissListener listener) {
            this.activity = activity;
            this.layoutId = layoutId;
            this.listener = listener;
        }

        public void show() {
            remove(layoutId);
            // Inflated with no parent, so the root's own layout params are not applied;
            // MATCH_PARENT is supplied by addView instead.
            View view = LayoutInflater.from(activity).inflate(layoutId, null);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            shown.put(layoutId, view);
            view.setOnClickListener(v -> {
                remove(layoutId);
                if (listener != null) {
                    listener.onDismiss();
                }
            });
        }
    }
}
