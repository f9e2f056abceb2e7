/*
 * Suspend callback that dismisses progress and tells the presenter's view the social login
 * succeeded; nothing happens without a view.
 */
package app.auth.signin

import kotlinx.coroutines.CoroutineScope

class SocialLoginSuccessOnce(
    private val textHandler: SignInPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        textHandler.view?.apply {
            dismissProgress()
            onSocialLoginSuccess()
        }
    }
}
