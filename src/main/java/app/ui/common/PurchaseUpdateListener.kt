/*
 * Routes billing purchase updates through the shared BillingFlow host. A purchase whose first SKU
 * matches the current plan goes to handlePurchase. Other purchased or pending ones are consumed or
 * acknowledged, depending on the transaction purpose. A null or empty list triggers a purchase
 * history query instead.
 */
package app.ui.common

import com.android.billingclient.api.Purchase
import com.api.model.payment.TransactionPurpose
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener

@Suppress("DEPRECATION")
class PurchaseUpdateListener(private val host: BillingFlow) :
    PurchasesUpdatedListener {
    override fun onPurchasesUpdated(p0: BillingResult, purchases: MutableList<Purchase>?) {
        if (!purchases.isNullOrEmpty()) {

            for (purchase in purchases) {

                val sku = purchase.skus.first()
                // A null inAppProductList yields a null planId, which no SKU string equals.
                val planId = host.inAppProductList?.get(host.inAppCredential.planId)

                if (sku == planId) {
                    host.handlePurchase(purchase, purchase.purchaseToken)
                    // Returning here leaves any later purchases in the list unprocessed.
                    return
                }

                // Purchases whose purchaseState is neither 1 nor 0 are skipped.
                if (purchase.purchaseState == 1
                    || purchase.purchaseState == 0) {

                    if (host.inAppCredential.transactionPurpose == TransactionPurpose.PURCHASE) {
                        host.consumePurchase(purchase, PurchaseResultLambda(host, purchase))
                    } else {
                        if (purchase.isAcknowledged == false) {
                            // The connection is ended inside the callback, so it closes only after
                            // the response arrives, whether or not acknowledgement succeeded.
                            host.acknowledgePurchase(purchase) { res ->
                                // 0: the acknowledgement succeeded
                                if (res.responseCode == 0) {
                                    host.successPendingPurchase(purchase)
                                }
                                host.endConnection()
                            }
                        } else {
                            host.successPendingPurchase(purchase)
                            host.endConnection()
                        }
                    }
                }
            }
        } else {
            host.queryPurchaseHistory()
        }
    }
}
