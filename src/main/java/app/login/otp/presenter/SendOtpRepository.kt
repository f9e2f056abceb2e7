package app.login.otp.presenter

import ui.mvp.Cancellable

/**
 * Repository behind SendOtpPresenter; the presenter cancels it on detach.
 */
interface SendOtpRepository : Cancellable<SendOtpPresenter> {
    /**
     * Sends OTP to the provided mobile number
     */
    suspend fun sendOtp(mobile: String)
}
