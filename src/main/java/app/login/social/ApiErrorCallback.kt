/*
 * Wraps an API error lambda in a named function class that forwards each error unchanged.
 */
package app.login.social

import app.sdk.network.ApiError

class ApiErrorCallback(
    val callback: (ApiError) -> Unit
) : (ApiError) -> Unit {

    override fun invoke(apiError: ApiError) {
        callback.invoke(apiError)
    }
}
