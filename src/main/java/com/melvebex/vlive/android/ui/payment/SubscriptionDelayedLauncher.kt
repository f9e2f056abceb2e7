package com.melvebex.vlive.android.ui.payment

import com.api.model.payment.Subscription
import h.a.n0
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun subscriptionDelayedLauncher(activity: PaymentActivity, subscription: Subscription?) {
    // Waits a second before showing the status sheet
    delay(1000L)
    // The sheet is shown on n0.c only after the delay ends.
    withContext(n0.c) {
        subscriptionSheetShower(activity, subscription)
    }
}
