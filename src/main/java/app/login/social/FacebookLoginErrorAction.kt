/*
 * Coroutine block that hides loading and reports the ApiError to the view as a social login error
 * under the FACEBOOK label.
 */
package app.login.social

import app.sdk.network.ApiError
import kotlinx.coroutines.CoroutineScope

class FacebookLoginErrorAction(private val presenter: SocialLoginPresenterImpl, private val error: ApiError) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        presenter.view?.apply {
            hideLoading()
            socialLoginError("FACEBOOK", error)
        }
    }
}
