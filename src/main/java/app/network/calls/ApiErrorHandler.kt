/*
 * Turns the SDK's two-argument error callback into one that ignores the call handler and passes on
 * only the ApiError.
 */
package app.network.calls

import app.sdk.network.ApiError
import app.sdk.network.CallHandler

class ApiErrorHandler(private val onApiError: (ApiError) -> Unit): (CallHandler<*>, ApiError) -> Unit {
    override fun invoke(handler: CallHandler<*>, apiError: ApiError) {
       onApiError(apiError)
    }
}
