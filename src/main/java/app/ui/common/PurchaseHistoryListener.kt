/*
 * Sorts owned purchases into the history-success or pending callbacks of a BillingFlow.
 */
package app.ui.common

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

class PurchaseHistoryListener(
    private val billingFlow: BillingFlow,
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>,
    ) {
        // The billingResult code is not checked; an empty list, for whatever reason, reports null
        // to successHistoryPurchase.
        if (purchases.isNotEmpty()) {
            purchases.forEach {
                // Only the first SKU is compared, and first() throws if a purchase has none.
                val productId = it.skus.first()
                if (productId == billingFlow.inAppProductList?.get(billingFlow.inAppCredential.planId)) {
                    billingFlow.successHistoryPurchase?.invoke(it)
                    // A match stops the loop without ending the connection; each earlier
                    // non-matching purchase was reported as pending and ended it.
                    return
                }
                billingFlow.successPendingPurchase(it)
                billingFlow.endConnection()
            }
        } else {
            billingFlow.successHistoryPurchase?.invoke(null)
            billingFlow.endConnection()
        }
    }

}
