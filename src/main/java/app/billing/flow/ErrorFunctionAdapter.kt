/*
 * Wraps an ApiError lambda in a class whose invoke forwards each error.
 */
package app.billing.flow

import app.sdk.network.ApiError

class ErrorFunctionAdapter(private val callback: (ApiError) -> Unit) : (ApiError) -> Unit {
    override fun invoke(error: ApiError) {
        callback(error)
    }
}
