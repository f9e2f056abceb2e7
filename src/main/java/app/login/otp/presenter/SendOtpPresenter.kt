/*
 * Presenter for an OtpScreen whose sendOtp suspends while requesting an OTP.
 */
package app.login.otp.presenter

import ui.mvp.Presenter

interface SendOtpPresenter : Presenter<OtpScreen> {
    suspend fun sendOtp(mobile: String)
}
