/*
 * Billing callback: on response code 0 it reports the purchase to the owner as successful, and it
 * ends the owner's connection on every code.
 */
package app.ui.common

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class PurchaseResultLambda(
    private val owner: BillingFlow,
    private val purchase: Purchase
) : (BillingResult) -> Unit {
    override fun invoke(billingResult: BillingResult) {
        if (billingResult.responseCode == 0) {
            owner.successPendingPurchase(purchase)
        }
        owner.endConnection()
    }
}
