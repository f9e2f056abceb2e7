/*
 * Forwards result.value as a Success when it is non-null; a non-Success value throws
 * ClassCastException.
 */
package app.network.calls

import app.sdk.network.ApiResult
import com.api.model.Success

class SuccessBodyHandler(private val callback: (Success) -> Unit) :
    (ApiResult<*>) -> Unit {

    override fun invoke(result: ApiResult<*>) {
        (result.value as Success?)?.let(callback)
    }

}
