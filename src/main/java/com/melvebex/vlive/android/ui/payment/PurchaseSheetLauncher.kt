package com.melvebex.vlive.android.ui.payment

import com.api.model.payment.PurchaseInfo
import h.a.n0
import kotlinx.coroutines.withContext

suspend fun purchaseSheetLauncher(activity: PaymentActivity, purchaseInfo: PurchaseInfo) {
    // Shows the sheet on the n0.c context, not the caller's.
    withContext(n0.c) {
        paidStatusSheetShower(activity, purchaseInfo)
    }
}
