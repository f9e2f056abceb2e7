/*
 * Marks the activity paid, sends purchase analytics and shows the paid status sheet for the
 * activity's plan. A null subscription leaves amount and currency null.
 */
package com.melvebex.vlive.android.ui.payment

import com.api.model.payment.Subscription
import com.api.model.plan.PaidStatus
import com.melvebex.vlive.android.ui.payment.dialog.PaymentStatusBottomSheet

suspend fun subscriptionSheetShower(activity: PaymentActivity, subscription: Subscription?) {
    activity.paidStatus = PaidStatus.PAID
    activity.sendPurchaseAnalytics()
    // A null activity.plan makes the !! throw before the sheet is built.
    PaymentStatusBottomSheet
        .newInstance(
            false,
            activity,
            true,
            PaidStatus.PAID,
            activity.plan!!,
            finalAmount = subscription?.amount?.toDouble(),
            currency = subscription?.currency
        ).also { sheet ->
            try {
                // A commit that throws IllegalStateException is ignored, so no sheet appears.
                activity.supportFragmentManager.beginTransaction().also {
                    it.add(sheet, null)
                    it.commit()
                }
            } catch (ignored: IllegalStateException) {
            }
        }
}
