/*
 * A function object that passes every ApiError it receives straight to the wrapped callback.
 */
package app.inject.providers

import app.sdk.network.ApiError

class ErrorDelegate(
    private val onError: (ApiError) -> Unit
) : (ApiError) -> Unit {
    override fun invoke(apiError: ApiError) {
        onError(apiError)
    }
}
