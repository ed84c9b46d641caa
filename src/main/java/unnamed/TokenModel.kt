/*
 * Asks TuyaActivator for an activation token for the current family and reports the result through
 * optional success and failure callbacks.
 */
package unnamed

import android.content.Context
import com.tuya.sdk.config.presenter.TuyaActivator
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken

class TokenModel(ctx: Context) : BaseModel(ctx) {
    fun fetchToken(successCallback: ((String) -> Unit)?, failureCallback: ((String?) -> Unit)?) {
        TuyaActivator.getInstance().getActivatorToken(ActivatorUtils.getCurrentFamilyId(), object : ITuyaActivatorGetToken {
            override fun onSuccess(token: String?) {
                // A null or empty token calls neither callback, so the caller gets no reply at
                // all.
                if (!token.isNullOrEmpty()) successCallback?.invoke(token)
            }

            override fun onFailure(code: String?, msg: String?) {
                failureCallback?.invoke(msg)
            }
        })
    }

    override fun onDestroy() {}
}
