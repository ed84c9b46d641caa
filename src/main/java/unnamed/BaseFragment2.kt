package unnamed

import android.app.Dialog
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.View
import com.tuya.smart.deviceconfig.R

/**
 * Base of the app's fragments that go by a tag, hosted by a HostActivity.
 */
abstract class BaseFragment2 : Fragment() {
    protected abstract val fragmentTag: String

    protected open fun initToolbar(view: View) {
        view.findViewById<Toolbar>(R.id.toolbar_top_view)?.setNavigationOnClickListener { finishActivity() }
    }

    protected fun finishActivity() {
        activity?.finish()
    }

    private var loading: Dialog? = null

    open fun showLoading() {
        if (loading == null) loading = DeviceManagementTracker.showLoadingDialog(activity)
    }

    open fun hideLoading() {
        loading?.dismiss()
        loading = null
    }
}
