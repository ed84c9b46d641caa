/*
 * Passes token fetching and teardown through to a TokenModel built from the same context.
 */
package unnamed

import android.content.Context
import com.tuya.smart.android.mvp.model.BaseModel

class TokenPresenterModel(ctx: Context) : BaseModel(ctx) {
    private val model: TokenModel = TokenModel(ctx)
    fun fetchToken(successCallback: ((String) -> Unit)?, failureCallback: ((String?) -> Unit)?) {
        model.fetchToken(successCallback, failureCallback)
    }

    override fun onDestroy() {
        model.onDestroy()
    }
}
