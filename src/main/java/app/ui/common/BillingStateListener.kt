/*
 * Handles connection events for a BillingFlow. After a successful setup it either queries owned
 * purchases of the matching type into PurchaseHistoryListener, or calls queryPurchaseHistory when
 * freshPaymentCheck is set and history checking is off. A failed setup shows a message and ends
 * the connection.
 */
package app.ui.common

import app.content.util.showToastMessage
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.api.model.payment.TransactionPurpose
import com.streamnxt.plus.R

class BillingStateListener(
    private val billingFlow: BillingFlow,
) : BillingClientStateListener {

    /**
     * Only shows a message; no reconnection is attempted, so later calls on the client find it not
     * ready.
     */
    override fun onBillingServiceDisconnected() {
        billingFlow.activity.showToastMessage(billingFlow.activity.getString(R.string.google_play_billing_disconnected))
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // The BillingClient is ready. You can query purchases here.
            if (billingFlow.checkPurchaseHistory!!) {
                billingFlow.billingClient.queryPurchasesAsync(
                    if (billingFlow.inAppCredential.transactionPurpose == TransactionPurpose.PURCHASE) BillingClient.SkuType.INAPP else BillingClient.SkuType.SUBS,
                    PurchaseHistoryListener(
                        billingFlow = billingFlow,
                    )
                )
            } else {
                // freshPaymentCheck matters only when checkPurchaseHistory is false.
                if (!billingFlow.freshPaymentCheck) {
                    billingFlow.billingClient.queryPurchasesAsync(
                        if (billingFlow.inAppCredential.transactionPurpose == TransactionPurpose.PURCHASE) BillingClient.SkuType.INAPP else BillingClient.SkuType.SUBS,
                        PurchaseHistoryListener(billingFlow)
                    )
                } else {
                    billingFlow.queryPurchaseHistory()
                }
            }
        } else {
            billingFlow.activity.showToastMessage(
                billingFlow.activity.getString(R.string.google_play_billing_failed)
            )
            billingFlow.endConnection()
        }
    }

}
