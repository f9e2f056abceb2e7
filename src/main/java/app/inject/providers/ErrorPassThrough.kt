/*
 * Passes each ApiError to the supplied callback, without changing or filtering it.
 */
package app.inject.providers

import app.sdk.network.ApiError

class ErrorPassThrough(
    private val onError: (ApiError) -> Unit
) : (ApiError) -> Unit {
    override fun invoke(apiError: ApiError) {
        onError(apiError)
    }
}
