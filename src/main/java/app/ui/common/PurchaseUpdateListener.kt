package app.ui.common

import com.android.billingclient.api.Purchase
import com.api.model.payment.TransactionPurpose
import billing.ack.f_2
import billing.ack.i_2

@Suppress("DEPRECATION")
class PurchaseUpdateListener(private val host: BillingFlow) :
    i_2 {
    /**
     * An empty purchase list triggers a purchase history query instead. Only the first SKU of each
     * purchase is compared with the mapped plan id.
     */
    override fun a(p0: f_2, purchases: List<Purchase>) {
        if (purchases.isNotEmpty()) {

            for (purchase in purchases) {

                val sku = purchase.c().first()
                val planId = host.productPlanMap?.get(host.credential.planId)

                // A match hands off to handlePurchase and returns, so later purchases in the list
                // are not processed.
                if (sku == planId) {
                    host.handlePurchase(purchase, purchase.b())
                    return
                }

                // Purchases whose a() is neither 1 nor 0 are skipped.
                if (purchase.a() == 1
                    || purchase.a() == 0) {

                    if (host.credential.transactionPurpose == TransactionPurpose.PURCHASE) {
                        host.consumePurchase(purchase, PurchaseResultLambda(host, purchase))
                    } else {
                        // A missing "acknowledged" field counts as already acknowledged.
                        // endConnection runs whether or not acknowledgement succeeds.
                        if (purchase.c.optBoolean("acknowledged", true) == false) {
                            host.acknowledgePurchase(purchase) { res ->
                                // 0: the acknowledgement succeeded
                                if (res.a == 0) {
                                    host.onPendingPurchase(purchase)
                                }
                                host.endConnection()
                            }
                        } else {
                            host.onPendingPurchase(purchase)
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
