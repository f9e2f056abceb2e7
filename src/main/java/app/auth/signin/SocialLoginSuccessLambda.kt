/*
 * If the presenter has a view, dismisses progress and signals social-login success.
 */
package app.auth.signin

class SocialLoginSuccessLambda(private val presenter: SignInPresenter) {
    suspend operator fun invoke() = presenter.view?.run {
        dismissProgress()
        onSocialLoginSuccess()
    }
}
