/*
 * Wraps a lambda as a PaymentInit function and forwards each call to it.
 */
package app.billing.flow

import com.api.model.payment.PaymentInit

class PaymentInitListener(val callback: (init: PaymentInit) -> Unit): (PaymentInit) -> Unit {
    override fun invoke(init: PaymentInit) {
        callback.invoke(init)
    }
}
