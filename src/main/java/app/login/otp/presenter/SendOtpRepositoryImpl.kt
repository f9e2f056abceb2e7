package app.login.otp.presenter

import app.sdk.network.ApiError
import com.app.network.calls.AppServices
import com.api.model.LookUpType
import com.api.model.Success
import javax.inject.Inject
import ui.mvp.BaseCancellable

class SendOtpRepositoryImpl @Inject constructor(private val apiHandler: AppServices) :
    BaseCancellable<SendOtpPresenter>(), SendOtpRepository {

    //Calls api handler for sending otp
    override suspend fun sendOtp(mobile: String) {
        // Both callbacks ignore their argument, so the caller gets no result or error from
        // the send.
        apiHandler.sendLookupOtp(LookUpType.MOBILE, mobile, SuccessCallback, ErrorCallback)
    }

    //Empty function to override cancellable cancel function
    override fun cancel() {

    }

    //No-op callback functions
    object SuccessCallback : (Success) -> Unit {
        /**
         * These are singleton objects, so every sendOtp call shares the same callback instances.
         */
        override fun invoke(p1: Success) {

        }
    }
    object ErrorCallback : (ApiError) -> Unit {
        override fun invoke(p1: ApiError) {

        }
    }
}
