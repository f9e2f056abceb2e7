/*
 * Adapts a PaymentStatus callback into a class instance whose invoke simply forwards the status.
 */
package app.payment.presenter

import com.api.model.payment.PaymentStatus

class PaymentStatusHandler(private val callback: (PaymentStatus) -> Unit) : (PaymentStatus) -> Unit {
    override operator fun invoke(status: PaymentStatus) {
        callback(status)
    }
}
