/*
 * Fetches an activation token for the current home and the judge_url field of the user's common
 * service config, handing each result to a callback. The home id comes from the family service and
 * is cached for later token requests.
 */
package unnamed

import com.tuya.sdk.config.presenter.TuyaActivator
import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.bean.CommonConfigBean
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken

class WorkWifiChooseModel {
    /**
     * Resolved on the first token request and then kept, so a later change of home is not seen by
     * this instance.
     */
    private val homeIdLazy: Lazy<Long> = lazy {
        val absFamilyService = MicroServiceManager.getInstance().getService(AbsFamilyService::class.java.name) as AbsFamilyService
        absFamilyService.getCurrentHomeId()
    }

    fun requestToken(successCallback: ((String) -> Unit)?, failureCallback: ((String?) -> Unit)?) {
        TuyaActivator.getInstance().getActivatorToken(getHomeId(), object : ITuyaActivatorGetToken {
            override fun onSuccess(token: String?) {
                // Null or empty tokens are dropped without calling either callback.
                token?.takeIf { it.isNotEmpty() }?.also { successCallback?.invoke(it) }
            }

            override fun onFailure(code: String?, msg: String?) {
                failureCallback?.invoke(msg)
            }
        })
    }

    fun fetchCommonConfig(callback: ((String) -> Unit)?) {
        TuyaHomeSdk.getUserInstance().getCommonServices(object : ICommonConfigCallback {
            override fun onSuccess(bean: CommonConfigBean?) {
                // A null config and any error are both ignored, so the callback may never run.
                if (bean == null) return
                callback?.invoke(bean.judge_url)
            }

            override fun onError(code: String, error: String) {}
        })
    }

    private fun getHomeId(): Long = homeIdLazy.value
}
