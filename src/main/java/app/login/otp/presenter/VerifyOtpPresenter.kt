/*
 * Presenter contract for OTP verification: verifying codes, loading captchas, requesting OTPs with
 * captcha tokens.
 */
package app.login.otp.presenter

import ui.mvp.Presenter

interface VerifyOtpPresenter : Presenter<VerifyOtpView> {
    suspend fun verifyOtp(phone: String, otp: String?, captchaToken: String?)
    suspend fun loadCaptcha()
    suspend fun requestOtp(captchaToken: String, phone: String)
}
