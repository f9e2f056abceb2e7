/*
 * Marks the activity as paid, sends purchase analytics, then shows a status bottom sheet with the
 * plan, the content's portrait poster and title, and the purchase amount and currency. Its
 * callback sets RESULT_OK and finishes the activity.
 */
package com.melvebex.vlive.android.ui.payment

import android.app.Activity
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.api.model.payment.PurchaseInfo
import com.api.model.plan.PaidStatus
import com.melvebex.vlive.android.ui.payment.dialog.PaymentStatusBottomSheet

suspend fun paidStatusSheetShower(activity: PaymentActivity, purchaseInfo: PurchaseInfo) {
    activity.paidStatus = PaidStatus.PAID
    activity.sendPurchaseAnalytics()
    val planInfo = activity.plan
    val poster = activity.content?.poster(Orientation.PORTRAIT)
    val title = activity.content?.title
    PaymentStatusBottomSheet
        .newInstance(
            false,
            activity,
            true,
            PaidStatus.PAID,
            planInfo,
            poster,
            title,
            { activity.setResult(Activity.RESULT_OK); activity.finish() },
            purchaseInfo.amount,
            purchaseInfo.currency
        ).also { sheet ->
            try {
                // An IllegalStateException from this untagged add and commit is swallowed, and the
                // sheet is then not shown.
                activity.supportFragmentManager.beginTransaction().also {
                    it.add(sheet, null)
                    it.commit()
                }
            } catch (ignored: IllegalStateException) {
            }
        }
}
