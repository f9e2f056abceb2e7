/*
 * Forwards each ApiError unchanged to the wrapped callback.
 */
package app.auth

import app.sdk.network.ApiError

class ErrorCallbackWrapper(
    private val callback: (ApiError) -> Unit
) : (ApiError) -> Unit {
    override fun invoke(apiError: ApiError) {
        callback(apiError)
    }
}
