/*
 * Shows a stored payment status on the presenter's view after signalling session expiry; does
 * nothing when no view is attached.
 */
package app.billing.sync

import com.api.model.payment.PaymentStatus

class ReportPaymentStatus(
    private val owner: PaymentPresenter2,
    private val status: PaymentStatus,
) {
    suspend operator fun invoke() {
        val v = owner.view ?: return
        v.onSessionExpired()
        v.showPaymentStatus(status)
    }
}
