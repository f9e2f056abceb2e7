/*
 * Builds list-subscription parameters from a new Plan and passes them to retryPaymentDefault with
 * the activity's payment view model.
 */
package com.melvebex.vlive.android.ui.payment

import app.content.util.retryPaymentDefault
import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams

suspend fun subscriptionListFetcher(activity: PaymentActivity) {
    val map = Plan().createListSubscriptionParams()
    retryPaymentDefault(activity.paymentViewModel, params = map)
}
