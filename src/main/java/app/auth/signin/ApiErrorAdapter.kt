/*
 * Forwards each ApiError unchanged to the wrapped callback.
 */
package app.auth.signin

import app.sdk.network.ApiError

class ApiErrorAdapter(
    private val onError: (ApiError) -> Unit
) : (ApiError) -> Unit {
    override fun invoke(error: ApiError) {
        onError(error)
    }
}
