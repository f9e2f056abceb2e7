/*
 * Wraps a callback as an ApiError function type, passing each error straight through.
 */
package app.payment.retry

import app.sdk.network.ApiError

internal class PaymentEventForwarder(
    private val callback: (ApiError) -> Unit
) : (ApiError) -> Unit {

    override fun invoke(error: ApiError) {
        callback.invoke(error)
    }

}
