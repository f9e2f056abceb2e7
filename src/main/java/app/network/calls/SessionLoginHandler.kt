package app.network.calls

import com.app.network.calls.AppServices
import app.content.util.isNull
import app.sdk.network.ApiResult
import app.common.util.SubscriberUtils
import com.api.model.Success

class SessionLoginHandler constructor(private val owner: AppServices, private val onSuccess: (Success) -> Unit) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        (result.value as Success?)?.let { state ->
            if (state.captcha.isNull()) {
                with(owner.prefManager) {
                    sessionJWT = state.value
                    // The JWT is stored first, so a token that fails to decode throws here and
                    // leaves it saved without an expiry.
                    sessionExpiry = SubscriberUtils.decodeJwt(state.value)?.expiresAt?.time!!
                }
            }
            onSuccess(state)
        }
    }
}
