/*
 * When invoked and a view is present, dismisses progress, then reports the error under the
 * provider name FACEBOOK.
 */
package app.auth.signin

import app.sdk.network.ApiError

class FacebookLoginErrorLambda(private val presenter: SignInPresenter, private val error: ApiError) {
    suspend operator fun invoke() = presenter.view?.run {
        dismissProgress()
        socialLoginError("FACEBOOK", error)
    }
}
