/*
 * Adapts a one-argument error lambda to a handler taking a CallHandler and an ApiError, dropping
 * the handler.
 */
package app.network.calls

import app.sdk.network.ApiError
import app.sdk.network.CallHandler

class ErrorResultCallback(private val onError: ((error: ApiError) -> Unit)) : (CallHandler<*>, ApiError) -> Unit {
    override fun invoke(callHandler: CallHandler<*>, apiError: ApiError) = onError(apiError)
}
