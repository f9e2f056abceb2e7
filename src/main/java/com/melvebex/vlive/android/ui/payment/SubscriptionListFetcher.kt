package com.melvebex.vlive.android.ui.payment

import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams

suspend fun subscriptionListFetcher(activity: PaymentActivity) {
    // Parameters are built from a new default Plan, not activity.plan.
    val map = createListSubscriptionParams(
        Plan()
    )
    activity.paymentViewModel.apiCall(params = map)
}
