/*
 * When invoked, if the presenter's view is set, dismisses its progress then passes it the captcha.
 */
package app.auth.signin

import com.api.model.Captcha

class CaptchaReceivedLambda(private val presenter: SignInPresenter, private val captcha: Captcha) {
    suspend operator fun invoke() = presenter.view?.run {
        dismissProgress()
        onCaptchaReceived(captcha)
    }
}
