/*
 * Wraps a success lambda as a named function type that forwards each Success unchanged.
 */
package app.billing.flow

import com.api.model.Success

/**
 * Callback class for success
 *
 */
internal class PaymentSuccessCallback(private val callback : (Success) -> Unit) : (Success) -> Unit {
    override fun invoke(subscriber: Success) = callback.invoke(subscriber)
}
