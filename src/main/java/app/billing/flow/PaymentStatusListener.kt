/*
 * Adapts a lambda into a function object that forwards each PaymentStatus it receives.
 */
package app.billing.flow

import com.api.model.payment.PaymentStatus

class PaymentStatusListener(val callback: (status: PaymentStatus) -> Unit): (PaymentStatus) -> Unit {
    override fun invoke(status: PaymentStatus) {
        callback.invoke(status)
    }
}
