/*
 * Repository contract for OTP and captcha network calls, with results delivered through callbacks.
 * The OTP callbacks are suspend lambdas, but the fetchCaptcha callbacks are plain.
 */
package app.login.otp.presenter

import app.sdk.network.ApiError
import com.api.model.Captcha
import com.api.model.Success
import ui.mvp.Cancellable

interface VerifyOtpRepository : Cancellable<VerifyOtpPresenter> {
    suspend fun requestOtpRemote(captchaToken: String, mobile: String, onSuccess: suspend (Success) -> Unit, onError: suspend (ApiError) -> Unit)
    suspend fun lookUpMobile(phone: String, otp: String?, captchaToken: String?, onSuccess: suspend (Success) -> Unit, onError: suspend (ApiError) -> Unit)
    suspend fun fetchCaptcha(onSuccess: (Captcha) -> Unit, onError: (ApiError) -> Unit)
}
