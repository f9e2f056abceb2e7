/*
 * Declares the callbacks a presenter uses to drive the email-verification screen: progress
 * control, results (verification, profiles, countries, captcha, resend success, social login) and
 * error reporting. Progress, verification, country binding and apiError suspend, and the rest are
 * plain calls.
 */
package app.auth.signin

import ui.mvp.View2
import app.sdk.network.ApiError
import com.api.model.Captcha
import com.api.model.Country
import com.api.model.Success
import com.api.model.config.Config
import com.api.model.subscriber.Profile

interface EmailVerifyView : View2 {
    suspend fun showProgress()
    suspend fun dismissProgress()
    fun init(config: Config?)
    suspend fun onUserVerifySuccess(isVerified: Boolean)
    fun onProfileListRecieve(profileList: List<Profile>)
    fun onCaptchaReceived(captcha: Captcha?)
    suspend fun bindCountry(list: List<Country>)
    suspend fun apiError(error: ApiError)

    fun onResendSuccess(success: Success)

    fun bindProfiles(data: List<Profile>?)
    fun onSocialLoginSuccess()
    fun socialLoginError(provider: String, error: ApiError)
}
