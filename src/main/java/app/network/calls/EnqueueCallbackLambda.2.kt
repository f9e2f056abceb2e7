/*
 * Forwards each ApiError it receives unchanged to the wrapped callback, adding no handling.
 */
package app.network.calls

import app.sdk.network.ApiError

class EnqueueCallbackLambda(
    private val callback: (ApiError) -> Unit
) : (ApiError) -> Unit {

    override operator fun invoke(apiError: ApiError) {
        callback(apiError)
    }
}
