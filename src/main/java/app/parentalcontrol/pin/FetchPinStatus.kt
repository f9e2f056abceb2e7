/*
 * Sends the given PIN to the presenter for verification but discards both the success and the
 * error result. Any effect of a call comes only from verifyPin itself.
 */
package app.parentalcontrol.pin

import app.sdk.network.ApiError
import com.api.model.Success
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment

class FetchPinStatus(
    private val fragment: ParentalControlFragment,
    private val pin: String,
) {
    suspend fun fetch() {
        ParentalControlFragment.presenterOf(fragment).verifyPin(
            pin = pin,
            onVerified = IgnoreSuccess,
            onError = IgnoreApiError,
        )
    }

    /**
     * Both callbacks are stateless singleton objects that ignore their argument.
     */
    private object IgnoreSuccess : (Success) -> Unit {
        override fun invoke(p1: Success) = Unit
    }

    private object IgnoreApiError : (ApiError) -> Unit {
        override fun invoke(p1: ApiError) = Unit
    }
}
