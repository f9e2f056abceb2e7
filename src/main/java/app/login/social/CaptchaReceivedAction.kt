/*
 * When invoked, hides loading and forwards the nullable captcha to the presenter's view, and does
 * nothing while no view is attached.
 */
package app.login.social

import com.api.model.Captcha
import kotlinx.coroutines.CoroutineScope

class CaptchaReceivedAction(private val presenter: SocialLoginPresenterImpl, private val captcha: Captcha?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
       presenter.view?.apply {
           hideLoading()
           onCaptchaReceived(captcha)
       }
    }
}
