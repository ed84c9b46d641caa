/*
 * Connects the contract view to a WorkWifiChooseModel. Token results go to the view's success or
 * failure handler. Router help takes the URL from the common config and opens it through the
 * tuyaweb route.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.contract.BaseWorkWifiChooseContract

class WorkWifiChoosePresenter(
    val mContext: Context,
    val mView: BaseWorkWifiChooseContract.View
) : BasePresenter(), BaseWorkWifiChooseContract.Presenter {
    /**
     * The model is created only when getToken or showRouterHelp first needs it.
     */
    private val modelLazy: Lazy<WorkWifiChooseModel> = lazy { WorkWifiChooseModel() }
    private val mModel: WorkWifiChooseModel get() = modelLazy.value

    override fun getToken() {
        mModel.requestToken({ mView.onGetTokenSuccess(it) }, { mView.onGetTokenFailure(it) })
    }

    override fun showRouterHelp() {
        mModel.fetchCommonConfig { url ->
            if (!TextUtils.isEmpty(url)) {
                val bundle = Bundle()
                bundle.putString("Uri", url)
                bundle.putString("transition_type", "bottom_to_top")
                bundle.putString("Title", CommonUtils.getString(R.string.feedback_faq, mContext))
                bundle.putInt("leftMenuId", R.string.complete_submit)
                bundle.putBoolean("enableLeftArea", false)
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb").putExtras(bundle))
            }
        }
    }

    companion object {
        /**
         * This is a constructor reference, so CREATOR(context, view) builds a new presenter.
         */
        val CREATOR: (Context, BaseWorkWifiChooseContract.View) -> WorkWifiChoosePresenter = ::WorkWifiChoosePresenter
    }
}
