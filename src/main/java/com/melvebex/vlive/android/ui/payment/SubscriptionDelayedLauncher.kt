package com.melvebex.vlive.android.ui.payment

import com.api.model.payment.Subscription
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun subscriptionDelayedLauncher(activity: PaymentActivity, subscription: Subscription?) {
    // Waits a second before showing the status sheet
    delay(1000L)
    // The sheet is shown on Dispatchers.IO only after the delay ends.
    withContext(Dispatchers.IO) {
        subscriptionSheetShower(activity, subscription)
    }
}
