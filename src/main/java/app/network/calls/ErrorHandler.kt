/*
 * Adapts a single-argument error callback to a two-argument signature, dropping the CallHandler
 * and passing only the ApiError.
 */
package app.network.calls

import app.sdk.network.ApiError
import app.sdk.network.CallHandler

class ErrorHandler(private val onError: (ApiError) -> Unit) : (CallHandler<*>, ApiError) -> Unit {
    override fun invoke(callHandler: CallHandler<*>, apiError: ApiError) {
        onError(apiError)
    }
}
