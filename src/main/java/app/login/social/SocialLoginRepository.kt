/*
 * Defines the data operations behind the social login presenter: profile collection, config
 * lookup, three login calls and captcha fetching. Results come back through callbacks, not return
 * values, and cancel comes from Cancellable.
 */
package app.login.social

import com.api.model.Captcha
import com.api.model.config.Config
import com.api.model.subscriber.Profile
import app.sdk.network.ApiError
import ui.mvp.Cancellable

interface SocialLoginRepository: Cancellable<SocialLoginPresenter> {
    /**
     * Both callbacks are suspend lambdas, so an implementation must invoke them from a coroutine.
     */
    suspend fun collectProfiles(onProfile: suspend (List<Profile>) -> Unit, onError: suspend (ApiError) -> Unit)
    fun getConfig(): Config?
    fun loginWithGoogle(email: String,
                        idToken: String,
                        onLoginOauthSuccess: () -> Unit,
                        onLoginOauthError: (ApiError) -> Unit,
                        onCaptchaError: (Captcha) -> Unit,
                        captchaId: String?,
                        captchaText: String?,
                        isSignUp: Boolean
    )

    fun loginWithEmail(email: String,
                        onLoginOauthSuccess: () -> Unit,
                        onLoginOauthError: (ApiError) -> Unit,
                        onCaptchaError: (Captcha) -> Unit,
                        captchaId: String?,
                        captchaText: String?,
                        isSignUp: Boolean
    )

    /**
     * Takes neither an email nor a token, unlike the Google and email logins. The presenter passes
     * the nullable captchaId and captchaText straight through.
     */
    fun loginWithFacebook(onLoginOauthSuccess: () -> Unit,
                        onLoginOauthError: (ApiError) -> Unit,
                        onCaptchaError: (Captcha) -> Unit,
                        captchaId: String?,
                        captchaText: String?,
                        isSignUp: Boolean
    )

    suspend fun fetchCaptcha(onCaptchaReceived: (Captcha) -> Unit, onError: (ApiError) -> Unit)
}
