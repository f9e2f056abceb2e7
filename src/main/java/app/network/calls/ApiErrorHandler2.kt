/*
 * Adapts a single-argument ApiError callback into a handler that ignores the CallHandler argument.
 */
package app.network.calls

import app.sdk.network.ApiError
import app.sdk.network.CallHandler

class ApiErrorHandler2(private val errorCallback: (ApiError) -> Unit) :
    (CallHandler<*>, ApiError) -> Unit {
    override fun invoke(helper: CallHandler<*>, error: ApiError) = errorCallback(error)
}
