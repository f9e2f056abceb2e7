/*
 * Presenter contract for submitting an OTP and password for a looked-up identifier.
 */
package app.login.reset.provider

import com.api.model.LookUpType
import ui.mvp.Presenter

interface OtpPresenter : Presenter<ForgotPasswordView> {

    suspend fun submitOtp(lookUpType: LookUpType, identifier: String, otp : String?, password : String?)
}
