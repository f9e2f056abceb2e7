/*
 * Forwards each call straight to AppServices with the caller's callbacks, adding no error handling
 * or state.
 */
package app.login.otp.presenter

import app.sdk.network.ApiError
import com.app.network.calls.AppServices
import com.api.model.Captcha
import com.api.model.LookUpType
import com.api.model.Success
import javax.inject.Inject
import ui.mvp.BaseCancellable

class VerifyOtpRepositoryImpl @Inject constructor(
    private val apiHandler: AppServices
) : BaseCancellable<VerifyOtpPresenter>(), VerifyOtpRepository {

    /**
     * The captcha token comes first here, in the same order as this method's parameters.
     */
    override suspend fun requestOtpRemote(captchaToken: String, mobile: String, onSuccess: suspend (Success) -> Unit, onError: suspend (ApiError) -> Unit) {
        apiHandler.verifyMobileOtp(captchaToken, mobile, onSuccess, onError)
    }

    override suspend fun lookUpMobile(phone: String, otp: String?, captchaToken: String?, onSuccess: suspend (Success) -> Unit, onError: suspend (ApiError) -> Unit) {
        // The lookup type is fixed to MOBILE, and the callbacks come before captchaToken and otp,
        // unlike this method's parameter order.
        apiHandler.lookupWithCaptcha(LookUpType.MOBILE, phone, onSuccess, onError, captchaToken, otp)
    }

    override suspend fun fetchCaptcha(onSuccess: (Captcha) -> Unit, onError: (ApiError) -> Unit) {
        apiHandler.fetchCaptcha(onSuccess, onError)
    }

    /**
     * Has no body, so only the presenter's nulled view keeps late callbacks off the screen.
     */
    override fun cancel() {
    }
}
