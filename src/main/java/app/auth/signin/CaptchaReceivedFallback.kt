/*
 * Coroutine callback that hides progress and passes the captcha to the presenter's view.
 */
package app.auth.signin

import com.api.model.Captcha

import kotlinx.coroutines.CoroutineScope

class CaptchaReceivedFallback(private val textHandler: SignInPresenter, private val captcha: Captcha) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // Does nothing if view is null.
    textHandler.view?.apply {
      dismissProgress()
      onCaptchaReceived(captcha)
    }
  }


}
