/*
 * Routes a successful login response: a captcha goes to onCaptchaReceived; otherwise the API cache
 * is cleared and the subscriber fetched.
 */
package app.auth.signin

import app.content.util.AppUtils

import com.api.model.Captcha
import com.api.model.LoginType
import com.api.model.Success

import app.sdk.network.ApiError
import app.ui.common.clearApiCache

class SuccessResponseHandler(private val onCaptchaReceived: (Captcha) -> Unit,
                             private val session: SignInManager,
                             private val loginToken: String?,
                             private val onDismiss: () -> Unit,
                             private val onError: (ApiError) -> Unit
) : (Success) -> Unit {
  override fun invoke(success: Success) {
    when {
      // A present captcha skips the cache clear and subscriber fetch.
      AppUtils.isNotNull(success.captcha) -> onCaptchaReceived(success.captcha!!)
      else -> {
        session.context.clearApiCache()
        // the expiry values are read but not passed on
        session.prefManager.sessionExpiry
        session.prefManager.authExpiry
        // loginToken must be non-null here, else !! throws; the login type passed on is FACEBOOK.
        session.subscriberApiHandler.fetchSubscriber(
            LoginSuccessHandler(session, LoginType.FACEBOOK, loginToken!!, onDismiss),
            ApiErrorAdapter(onError))
      }
    }
  }
}
