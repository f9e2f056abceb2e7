/*
 * Turns an ApiError callback into a two-argument handler that passes on only the error.
 */
package app.network.calls

import app.sdk.network.ApiError
import app.sdk.network.CallHandler

class ApiErrorNotifier(private val errorCallback: (ApiError) -> Unit) :
    (CallHandler<*>, ApiError) -> Unit {
    override fun invoke(helper: CallHandler<*>, error: ApiError) = errorCallback(error)
}
