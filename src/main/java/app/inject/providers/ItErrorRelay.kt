/*
 * Relays each ApiError to the wrapped callback; UpdateResponseHandler uses it for errors from the
 * profile-list fetch.
 */
package app.inject.providers

import app.sdk.network.ApiError

class ItErrorRelay(
    private val onError: (ApiError) -> Unit
) : (ApiError) -> Unit {
    override fun invoke(error: ApiError) {
        onError(error)
    }
}
