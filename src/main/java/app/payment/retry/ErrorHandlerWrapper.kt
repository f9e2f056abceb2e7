/*
 * Adapts a plain error lambda into a function object by forwarding each call.
 */
package app.payment.retry

import app.sdk.network.ApiError

class ErrorHandlerWrapper(private val callback: (ApiError) -> Unit) : (ApiError) -> Unit {
    override fun invoke(error: ApiError) { callback(error) }
}
