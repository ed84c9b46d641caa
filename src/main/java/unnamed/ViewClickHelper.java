package unnamed;

import android.view.View;

/**
 * Click listeners that ignore a second tap within half a second.
 */
public class ViewClickHelper {
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        ViewClickUtils.setOnClick(view, listener);
    }
}
