/*
 * Lists the UI callbacks the sign-up presenter and its helper callbacks drive: loading indicator,
 * error display, profile lists, captcha and sign-up completion.
 */
package app.auth

import app.sdk.network.ApiError
import com.api.model.Captcha
import com.api.model.subscriber.Profile
import ui.mvp.BaseView

interface SignUpView : BaseView {
    fun showLoading()
    fun showProfiles(profiles: List<Profile>)
    fun hideLoading()
    /**
     * Takes a nullable list, unlike showProfiles.
     */
    fun bindProfiles(data: List<Profile>?)
    fun showError(error: ApiError)
    fun setMultiProfile(multiProfile: Boolean)
    fun onSignUpSuccess()
    fun onCaptchaReceived(captchaData: Captcha)
}
