/*
 * Forwarding wrapper for PaymentStatus callbacks: invoke passes its argument straight to callback.
 */
package app.billing.flow

import com.api.model.payment.PaymentStatus

class PaymentStatusNotifier(val callback: (status: PaymentStatus) -> Unit): (PaymentStatus) -> Unit {
    override fun invoke(status: PaymentStatus) {
        callback.invoke(status)
    }
}
