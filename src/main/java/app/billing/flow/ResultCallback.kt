/*
 * Adapts a plain lambda to Function1 by passing each ApiError straight to it.
 */
package app.billing.flow

import app.sdk.network.ApiError

class ResultCallback(private val callback: (ApiError) -> Unit) :
    Function1<ApiError, Unit> {

    override fun invoke(error: ApiError) {
        callback(error)
    }
}
