/*
 * Repository contract whose submit call reports its result only through the success and error
 * callbacks, not a return value.
 */
package app.login.reset.provider

import com.api.model.LookUpType
import com.api.model.Success
import app.sdk.network.ApiError
import ui.mvp.Cancellable

interface OtpRepository : Cancellable<OtpPresenter> {

    suspend fun submitOtpRequest(lookUpType: LookUpType, identifier: String, otp : String?, password : String?, onSuccess: suspend (Success) -> Unit,
                                 onError: suspend (ApiError) -> Unit)

}
