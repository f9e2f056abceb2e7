/*
 * Wraps an ApiError callback as a two-argument handler that ignores the CallHandler and forwards
 * the error.
 */
package app.network.calls

import app.sdk.network.ApiError
import app.sdk.network.CallHandler

class ApiErrorHandler3(
    private val onError: (ApiError) -> Unit
) : ((CallHandler<*>, ApiError) -> Unit) {
    override fun invoke(callHandler: CallHandler<*>, apiError: ApiError) {
        onError.invoke(apiError)
    }
}
