/*
 * Adapts a one-argument ApiError callback to the two-argument handler shape.
 */
package app.network.calls

import app.sdk.network.ApiError
import app.sdk.network.CallHandler

class ApiErrorCallbackAdapter(private val errorCallback: (ApiError) -> Unit) : (CallHandler<*>, ApiError) -> Unit
{
    // The CallHandler is ignored; only the error is forwarded.
    override fun invoke(p1: CallHandler<*>, p2: ApiError) { errorCallback(p2) }
}
