/*
 * On every global layout pass, checks whether the keyboard is shown in the root view. Outside
 * simple mode it hides the iv245G image and the help text while the keyboard is up and shows them
 * again once it is gone. In every mode it then passes the keyboard state to the fragment's layout
 * update.
 */
package unnamed

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.deviceconfig.R

internal class HelpVisibilityListener(
    private val activity: HostActivity,
    private val rootView: View,
    private val fragment: WifiConfigFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (!fragment.isSimpleMode) {
            if (fragment.isKeyboardShown(rootView)) {
                activity.findViewById<SimpleDraweeView>(R.id.iv245G)?.visibility = View.GONE
                activity.findViewById<TextView>(R.id.tvHelp)?.visibility = View.GONE
            } else {
                activity.findViewById<SimpleDraweeView>(R.id.iv245G)?.visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tvHelp)?.visibility = View.VISIBLE
            }
        }
        // Runs in simple mode too, so the layout still follows the keyboard there.
        fragment.updateLayout(fragment.isKeyboardShown(rootView), activity.applicationContext)
    }
}
