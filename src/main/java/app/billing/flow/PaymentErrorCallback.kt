/*
 * Wraps an error lambda as a named function type that forwards each ApiError unchanged.
 */
package app.billing.flow

import app.sdk.network.ApiError

/**
 * Callback class for error
 *
 */
internal class PaymentErrorCallback(private val callback: (ApiError) -> Unit) : (ApiError) -> Unit {
    override fun invoke(error: ApiError) = callback.invoke(error)
}
