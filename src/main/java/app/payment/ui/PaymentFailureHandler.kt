package app.payment.ui

import com.melvebex.vlive.android.ui.payment.PaymentActivity

/**
 * Forwards a reason and its type to the payment activity
 */
class PaymentFailureHandler(
    private val activity: PaymentActivity,
) : (String, String) -> Unit {
    override fun invoke(reason: String, type: String) {
        // Both values pass through unchanged and in the same order.
        activity.sendPaymentFailedAnalytics(reason, type)
    }
}
