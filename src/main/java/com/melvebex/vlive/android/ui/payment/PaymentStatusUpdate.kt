/*
 * Handles the result of a plan load. When plans exist and the activity holds an API error, it
 * resets the payment session and opens the status sheet marked as paid, using the selected plan's
 * amount and currency.
 */
package com.melvebex.vlive.android.ui.payment

import com.api.model.payment.PaymentStatus
import com.api.model.plan.PaidStatus
import com.api.model.plan.Plan
import app.content.util.AppUtils

class PaymentStatusUpdate(
    private val plans: List<Plan>?,
    private val activity: PaymentActivity
) {
    fun update() {
        // A null or empty plan list leaves the activity unchanged.
        if (!plans.isNullOrEmpty()) {
            if (AppUtils.isNotNull(activity.lastApiError)) {
                activity.paymentViewModel.resetSession()
                // Amount and currency are null when no plan is selected. Both fields are set
                // before showPaymentStatusSheet is called.
                activity.paymentStatus = PaymentStatus(
                    amount = activity.plan?.amount,
                    currency = activity.plan?.currency
                )
                activity.paidStatus = PaidStatus.PAID
                activity.showPaymentStatusSheet()
            }
        }
    }
}
