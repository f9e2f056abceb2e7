/*
 * Checks the OTP and password locally and forwards them to the account lookup call only when every
 * check passes. That call reports its outcome through the given callbacks. Each failed check
 * throws an exception that carries a string resource id instead of calling onError.
 */
package app.login.reset.provider

import android.content.Context
import com.app.network.calls.AppServices as SubscriberApiHandler
import com.api.model.LookUpType
import com.api.model.Success
import com.melvebex.vlive.android.base.exception.OtpException
import com.melvebex.vlive.android.base.exception.PasswordException
import com.streamnxt.plus.R
import app.sdk.network.ApiError
import javax.inject.Inject
import ui.mvp.BaseCancellable

class OtpRepositoryImpl @Inject constructor(private val context : Context,
                                            private val subscriberApiHandler: SubscriberApiHandler
) : BaseCancellable<OtpPresenter>() , OtpRepository {

    override suspend fun submitOtpRequest(lookUpType: LookUpType, identifier: String, otp:String?, password : String?, onSuccess: suspend (Success) -> Unit,
                                          onError: suspend (ApiError) -> Unit){

        if (otp == null || otp.isEmpty()) {
            throw OtpException(R.string.error_invalid_otp)
        }
        // The OTP must be exactly six characters, so "12345" or "1234567" fails here. Nothing
        // checks that they are digits.
        if (otp.length != 6) {
            throw OtpException(R.string.error_invalid_otp_length)
        }
        if (password == null || password.isEmpty()) {
            throw PasswordException(R.string.error_invalid_password)
        }
        // The minimum length comes from an integer resource, so a password one character shorter
        // than that value fails.
        if (password.length < context.resources.getInteger(R.integer.password_min_length)) {
            throw PasswordException(R.string.error_password_length)
        }

        // The password is passed before the otp, the reverse of this method's own parameter order.
        subscriberApiHandler.lookupAccount(lookUpType, identifier, password, otp,
            onSuccess,
            onError)
    }

    override fun cancel() {
    }
}
