/*
 * Declares the backend operations behind email sign-in, plus read-only session values (subscriber,
 * country code, language, token) next to a mutable email. Most operations report their outcome
 * through onSuccess and onError callbacks rather than a return value, and the captcha-capable ones
 * also take a captcha callback. The interface is tied to EmailVerifyPresenter through Cancellable.
 */
package app.auth.signin

import android.content.Context
import ui.mvp.Cancellable
import app.sdk.network.ApiError
import com.api.model.Captcha
import com.api.model.Country
import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.VerifyUser
import com.api.model.config.Config
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber

interface EmailVerifyInteractor : Cancellable<EmailVerifyPresenter> {
    var email: String
    val config: Config?

    fun submitEmail(
        email: String,
        onSuccess: () -> Unit,
        onError: (ApiError) -> Unit,
        onCaptcha: (Captcha) -> Unit,
        password: String?,
        countryCode: String?,
        isNewUser: Boolean
    )

    fun signInWithEmail(
        email: String,
        code: String,
        onSuccess: () -> Unit,
        onError: (ApiError) -> Unit,
        onCaptcha: (Captcha) -> Unit,
        firstName: String?,
        lastName: String?,
        isNewUser: Boolean
    )

    /**
     * Unlike its neighbours, this hands back the token directly, or null, instead of using
     * callbacks.
     */
    suspend fun getSocialToken(provider: String?): String?
    fun requestCaptcha(context: Context, onSuccess: () -> Unit, onError: (ApiError) -> Unit, onCaptchaReceived: (Captcha) -> Unit, email: String?, password: String?, isNewUser: Boolean)
    /**
     * The callbacks here are suspend functions, so they may call suspending code; fetchCaptcha
     * below suspends itself but takes plain callbacks.
     */
    suspend fun fetchCountries(onSuccess: suspend (List<Country>) -> Unit, onError: suspend (ApiError) -> Unit)
    suspend fun fetchCaptcha(onSuccess: (Captcha) -> Unit, onError: (ApiError) -> Unit)
    /**
     * This form and fetchProfilesAsync take the same callback shapes and differ only in whether
     * the call and its callbacks suspend.
     */
    fun fetchProfiles(onSuccess: (List<Profile>) -> Unit, onError: (ApiError) -> Unit)
    suspend fun fetchProfilesAsync(onSuccess: suspend (List<Profile>) -> Unit, onError: suspend (ApiError) -> Unit)
    suspend fun verifyEmail(email: String?, code: String?, onSuccess: suspend (VerifyUser) -> Unit, onError: suspend (ApiError) -> Unit)
    suspend fun lookUpUser(type: LookUpType, email: String, onSuccess: suspend (Success) -> Unit, onError: suspend (ApiError) -> Unit)

    val subscriber : Subscriber?
    val countryCode: String?
    val language : String?
    val token: String?

}
