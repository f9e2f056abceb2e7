/*
 * Screen callbacks that the presenter drives: loading state, errors, success results, captchas and
 * profile lists.
 */
package app.auth.login

import app.sdk.network.ApiError
import com.api.model.Captcha
import com.api.model.Success
import com.api.model.subscriber.Profile
import ui.mvp.BaseView

interface LoginView : BaseView {

    fun showSuccess(success: Success)

    fun showLoading()

    fun hideLoading()

    fun showError(error: ApiError)

    fun init()

    fun onResendSuccess(success: Success)

    /**
     * Both captcha callbacks accept null.
     */
    fun onCaptchaReceived(captcha: Captcha?)

    /**
     * Takes a non-null list, while bindProfiles accepts null.
     */
    fun onProfileListRecieve(profileList: List<Profile>)

    fun showCaptcha(captcha: Captcha?)

    fun bindProfiles(data: List<Profile>?)
}
