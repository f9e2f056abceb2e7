/*
 * Adapts a payment-init lambda into a function object, forwarding each call unchanged.
 */
package app.payment.retry

import com.api.model.payment.PaymentInit

class SuccessHandlerWrapper(private val callback: (PaymentInit) -> Unit) : (PaymentInit) -> Unit {
    override fun invoke(init: PaymentInit) { callback(init) }
}
