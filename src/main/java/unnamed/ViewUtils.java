/*
 * Shows a view, or hides it with GONE so it takes no layout space. It also places a drawable
 * resource to the right of a text view's text and clears the other three sides.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public class ViewUtils {
    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setTipDrawable(TextView textView, int drawableId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }
}
