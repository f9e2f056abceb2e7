/*
 * Adapts an ApiError callback to the (CallHandler, ApiError) function shape and ignores the
 * CallHandler argument.
 */
package app.network.calls

import app.sdk.network.ApiError
import app.sdk.network.CallHandler

class ErrorCallbackWrapper(private val callback: (ApiError) -> Unit) :
    (CallHandler<*>, ApiError) -> Unit {
    override fun invoke(call: CallHandler<*>, error: ApiError) {
        callback.invoke(error)
    }
}
