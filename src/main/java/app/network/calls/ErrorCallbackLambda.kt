/*
 * Adapts a one-argument error callback to a (CallHandler, ApiError) signature, dropping the
 * handler and forwarding only the error.
 */
package app.network.calls

import app.sdk.network.ApiError
import app.sdk.network.CallHandler

class ErrorCallbackLambda(
    private val onError: (ApiError) -> Unit
) : (CallHandler<*>, ApiError) -> Unit {

    override operator fun invoke(handler: CallHandler<*>, apiError: ApiError) {
        onError(apiError)
    }
}
