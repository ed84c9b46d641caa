/*
 * Tag and page name default to the class's simple name. initToolbar makes the toolbar's navigation
 * finish the host activity, while bindToolbar stores the toolbar for the add helpers. Those
 * helpers add a start-aligned title or end-aligned icons with 8 dp padding. bindToolbar must run
 * before any add call, because they dereference the toolbar with !! and throw if it is null.
 */
package unnamed

import android.app.Dialog
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tuya.smart.deviceconfig.R

/**
 * Base of the app's fragments that go by a tag (hosted by a HostActivity) or a page name; those with
 * their own toolbar get a title on its left and icons on its right.
 */
abstract class BaseFragment2 : Fragment() {
    protected open val fragmentTag: String
        get() = javaClass.simpleName

    @JvmField
    protected var toolbar: Toolbar? = null

    protected open fun getPageName(): String = javaClass.simpleName

    protected open fun initToolbar(view: View) {
        // The safe call skips layouts without this id. This only wires navigation and does not
        // store the toolbar field.
        view.findViewById<Toolbar>(R.id.toolbar_top_view)?.setNavigationOnClickListener { finishActivity() }
    }

    protected fun finishActivity() {
        activity?.finish()
    }

    private var loading: Dialog? = null

    open fun showLoading() {
        // Reuses an existing dialog, so repeated calls show at most one. hideLoading clears the
        // field so that the next call creates a fresh dialog.
        if (loading == null) loading = DeviceManagementTracker.showLoadingDialog(activity)
    }

    open fun hideLoading() {
        loading?.dismiss()
        loading = null
    }

    protected fun bindToolbar(root: View) {
        toolbar = root.findViewById(R.id.toolbar_top_view)
    }

    protected fun addTitleView(listener: View.OnClickListener?): TextView {
        val title = TextView(context)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        title.setSingleLine()
        title.setOnClickListener(listener)
        toolbar!!.addView(title, Toolbar.LayoutParams(Gravity.START or Gravity.CENTER_VERTICAL))
        return title
    }

    protected fun addMenuByRes(resId: Int, listener: View.OnClickListener?): ImageView {
        val icon = ImageView(context)
        icon.setImageResource(resId)
        val padding = DensityUtils.dp2px(context, 8)
        icon.setPadding(padding, padding, padding, padding)
        icon.setOnClickListener(listener)
        toolbar!!.addView(icon, Toolbar.LayoutParams(Gravity.END or Gravity.CENTER_VERTICAL))
        return icon
    }

    protected fun addMenu(icon: MenuIcon, listener: View.OnClickListener?): ImageView = addMenuByRes(icon.resId, listener)

    protected fun addPrimaryMenu(icon: MenuIcon, listener: View.OnClickListener?): ImageView {
        val view = addMenu(icon, listener)
        // Tints with the scene primary color, unlike BaseFragment, which uses the homepage color.
        view.setColorFilter(resources.getColor(R.color.scene_primary))
        return view
    }
}
