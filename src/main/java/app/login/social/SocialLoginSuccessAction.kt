/*
 * Coroutine block that hides loading and tells the presenter's view that the social login
 * succeeded, and is skipped when no view is attached.
 */
package app.login.social

import kotlinx.coroutines.CoroutineScope

class SocialLoginSuccessAction(private val presenter: SocialLoginPresenterImpl) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        presenter.view?.apply {
            hideLoading()
            onSocialLoginSuccess()
        }
    }
}
