/*
 * Unwraps an ApiResult and passes its value to the callback as Success. A null value skips the
 * callback, and a non-Success value makes the cast throw.
 */
package app.network.calls

import app.sdk.network.ApiResult
import com.api.model.Success

class SuccessCallbackWrapper(private val callback: (Success) -> Unit) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        result.value?.let {
            callback.invoke(it as Success)
        }
    }
}
