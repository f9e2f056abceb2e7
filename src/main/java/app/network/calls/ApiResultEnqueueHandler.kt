/*
 * Forwards each ApiError it receives unchanged to the wrapped callback.
 */
package app.network.calls

import app.sdk.network.ApiError

class ApiResultEnqueueHandler(private val callback: (ApiError) -> Unit) : (ApiError) -> Unit {
    override fun invoke(error: ApiError) = callback(error)
}
