/*
 * Adapts a single-argument ApiError callback into a handler that also takes a CallHandler, which
 * it ignores.
 */
package app.network.calls

import app.sdk.network.ApiError
import app.sdk.network.CallHandler

class ApiErrorHandler(private val callback: (ApiError) -> Unit) : (CallHandler<*>, ApiError) -> Unit {

    override fun invoke(callHandler: CallHandler<*>, error: ApiError) {
        callback(error)
    }

}
