/*
 * Coroutine block that stops the view's loading indicator and passes it the captcha, which may be
 * null.
 */
package app.login.social

import com.api.model.Captcha
import kotlinx.coroutines.CoroutineScope

class CaptchaDeliveryAction(private val presenter: SocialLoginPresenterImpl, private val captcha: Captcha?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        presenter.view?.apply{
            hideLoading()
            onCaptchaReceived(captcha)
        }
    }
}
