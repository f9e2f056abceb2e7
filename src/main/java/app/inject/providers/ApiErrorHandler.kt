/*
 * Wraps an ApiError callback in a function object that forwards each error to it unchanged.
 */
package app.inject.providers

import app.sdk.network.ApiError

class ApiErrorHandler(
    private val onError: (ApiError) -> Unit
) : (ApiError) -> Unit {
    override fun invoke(apiError: ApiError) {
        onError(apiError)
    }
}
