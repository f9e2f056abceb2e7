package com.melvebex.vlive.android.ui.payment

import com.api.model.payment.PurchaseInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun purchaseSheetLauncher(activity: PaymentActivity, purchaseInfo: PurchaseInfo) {
    // Shows the sheet on the Dispatchers.IO context, not the caller's.
    withContext(Dispatchers.IO) {
        paidStatusSheetShower(activity, purchaseInfo)
    }
}
