/*
 * Callback for a successful Facebook login: a captcha in the response is handed back through
 * onCaptchaReceived, otherwise the API cache is cleared and the subscriber is fetched with a
 * SubscriberLoginAction carrying onComplete, with fetch errors routed to onError through
 * ApiErrorCallback.
 */
package app.login.social

import app.content.util.isNotNull
import com.api.model.Captcha
import com.api.model.LoginType
import com.api.model.Success
import app.sdk.network.ApiError
import app.ui.common.clearApiCache

class FacebookLoginSuccessHandler(private val onCaptchaReceived: (Captcha) -> Unit,
                                  private val presenter: SocialLoginRepositoryImpl,
                                  private val accessToken: String?,
                                  private val onComplete: ()->Unit,
                                  private val onError: (ApiError) -> Unit) : (Success) -> Unit {
    override fun invoke(p1: Success) {
        if (p1.captcha.isNotNull()) {
            // On this path the API cache is left as is and no subscriber is fetched.
            onCaptchaReceived(p1.captcha!!)
        } else {
            presenter.context.clearApiCache()

            // The expiry values are read, but the login goes ahead without using them
            presenter.prefManager.sessionExpiry
            presenter.prefManager.authExpiry

            // accessToken must be non-null here, because the !! throws otherwise.
            presenter.subscriberApiHandler.fetchSubscriber(
                SubscriberLoginAction(LoginType.FACEBOOK, accessToken!!, presenter, onComplete),
                ApiErrorCallback(onError))
        }
    }
}
