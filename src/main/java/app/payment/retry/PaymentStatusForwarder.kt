/*
 * Wraps a callback as a PaymentStatus function type, passing each status through unchanged.
 */
package app.payment.retry

import com.api.model.payment.PaymentStatus

internal class PaymentStatusForwarder(
    private val callback: (PaymentStatus) -> Unit
) : (PaymentStatus) -> Unit {

    override fun invoke(status: PaymentStatus) {
        callback.invoke(status)
    }

}
