/*
 * Screen contract the verify-OTP presenter drives: loading state, errors, captcha, sent-OTP
 * notice, token.
 */
package app.login.otp.presenter

import app.sdk.network.ApiError
import com.api.model.Captcha
import ui.mvp.View2

interface VerifyOtpView : View2 {

    fun showOtpSent(message: String?)
    fun showToken(token: String)
    fun showLoading()
    fun hideLoading()
    fun showError(error: ApiError)
    fun init()
    fun onCaptchaReceived(captcha: Captcha?)
}
