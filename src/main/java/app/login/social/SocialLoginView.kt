/*
 * Lists the screen operations the social login presenter drives: loading indicator, config setup,
 * profiles, login outcome and captcha; showLoginError and showProfiles suspend.
 */
package app.login.social

import com.api.model.Captcha
import com.api.model.config.Config
import com.api.model.subscriber.Profile
import app.sdk.network.ApiError
import ui.mvp.View2

interface SocialLoginView : View2 {


    fun showLoading()
    fun hideLoading()
    suspend fun showLoginError(error: ApiError)
    suspend fun showProfiles(items: List<Profile>?)
    fun init(config: Config?)
    fun socialLoginError(provider: String, error: ApiError)
    fun onSocialLoginSuccess()
    fun onCaptchaReceived(captcha: Captcha?)
}
