/*
 * Function object that hands each PaymentStatus, unchanged, to the callback given at construction.
 */
package app.payment.presenter

import com.api.model.payment.PaymentStatus

class PaymentStatusConsumer(private val callback: (PaymentStatus) -> Unit) : (PaymentStatus) -> Unit {
    override operator fun invoke(status: PaymentStatus) {
        callback(status)
    }
}
