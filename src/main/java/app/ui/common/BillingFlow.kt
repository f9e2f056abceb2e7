/*
 * Wraps a Play Billing client for one credential and reports every outcome through the constructor
 * callbacks. Constructing it starts the connection, and BillingStateListener then picks the next
 * step: it either checks owned purchases or calls queryPurchaseHistory, which hands SKU details to
 * BillingFlowLauncher. Purchase results come back through onPurchasesUpdated, which passes each
 * purchase to handlePurchase. That method consumes purchases for PURCHASE transactions and
 * acknowledges the others, and calls successPurchase only on an OK response.
 */
package app.ui.common

import android.content.Context
import app.content.util.showToastMessage
import app.content.util.showToastResource
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.api.model.payment.TransactionPurpose
import com.api.model.payment.credentials.InAppCredential
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.streamnxt.plus.R

/**
 * errorType receives a message and a category, "User" or "Gateway" in the code here.
 * checkPurchaseHistory is read with !! during setup, so passing null throws at that point.
 */
class BillingFlow(
    val inAppCredential: InAppCredential,
    val activity: Context,
    val inAppProductList: Map<String, String>?,
    val successPurchase: (Purchase, String?) -> Unit,
    val successPendingPurchase: (Purchase) -> Unit,
    val errorType: (String, String) -> Unit,
    val freshPaymentCheck: Boolean,
    val successHistoryPurchase: ((Purchase?) -> Unit)? = null,
    val checkPurchaseHistory: Boolean? = false,
    val referenceId: String?,
) : PurchasesUpdatedListener {

    companion object {

        /**
         * Adapts a lambda to the consume listener; the purchase token argument is dropped and only
         * the BillingResult is forwarded.
         */
        class ConsumeResultHandler(
            private val success: (BillingResult) -> Unit,
        ) : ConsumeResponseListener {
            override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
                success.invoke(billingResult)
            }
        }


        /**
         * Adapts a lambda to the acknowledge listener so handlePurchase can pass its continuation
         * inline.
         */
        class AcknowledgeResultHandler(
            private val success: (BillingResult) -> Unit,
        ) : AcknowledgePurchaseResponseListener {
            override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                success.invoke(billingResult)
            }
        }

    }

    /**
     * Passing this as listener routes purchase updates from this client into onPurchasesUpdated.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(activity)
        .enablePendingPurchases()
        .setListener(this)
        .build()

    /**
     * The connection starts during construction and its result arrives later in
     * BillingStateListener, so no query should run before that callback.
     */
    init {
        if (!billingClient.isReady) {
            billingClient.startConnection(BillingStateListener(this))
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        try {
            when {
                // An OK code with a null list does not match here and falls through to the else
                // branch, which reports code 0 as an error.
                billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null -> {
                    list.forEach { purchase ->
                        handlePurchase(purchase)
                    }
                }

                billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                    activity.showToastResource(R.string.txt_user_canceled)
                    endConnection()
                    errorType("User Cancelled", "User")
                }

                else -> {
                    activity.showToastMessage(billingResult.responseCode.toString() + " ${billingResult.debugMessage}")
                    endConnection()
                    // Errors whose debug message contains "Invalid SKU details", in any letter
                    // case, still show the message and disconnect but skip the errorType callback.
                    if (!billingResult.debugMessage.contains("Invalid SKU details", true)) {
                        errorType(billingResult.debugMessage, "Gateway")
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown here, including those from caller callbacks such as
            // successPurchase, are recorded and not rethrown.
            Firebase.crashlytics.recordException(e)
        }
    }

    // Returns null when no product is mapped to the credential's plan.
    fun buildQueryParams(): SkuDetailsParams? {
        // PURCHASE queries the fixed product "test_purchase" as INAPP; other purposes look up
        // planId in the map and query a subscription, e.g. planId "gold" mapped to "sub_gold"
        // gives a SUBS query for ["sub_gold"].
        return if (inAppCredential.transactionPurpose == TransactionPurpose.PURCHASE) {
            SkuDetailsParams
                .newBuilder()
                .setSkusList(listOf("test_purchase"))
                .setType(BillingClient.SkuType.INAPP)
                .build()
        } else {
            val productId = inAppProductList?.get(inAppCredential.planId)
            // A missing map, missing key or empty id shows a message, disconnects and returns
            // null, which makes queryPurchaseHistory stop.
            if (productId.isNullOrEmpty()) {
                activity.showToastMessage(activity.getString(R.string.txt_try_other))
                endConnection()
                return null
            }
            SkuDetailsParams
                .newBuilder()
                .setSkusList(listOf(productId))
                .setType(BillingClient.SkuType.SUBS)
                .build()
        }
    }


    fun endConnection() {
        // Skips ending a client that is not ready, so repeated calls from several paths do nothing
        // after the first.
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    fun handlePurchase(purchase: Purchase?, productId: String? = null) {
        // Only PURCHASED or UNSPECIFIED_STATE purchases proceed; a pending or null purchase
        // returns without a callback and leaves the connection open.
        if ((purchase?.purchaseState == Purchase.PurchaseState.PURCHASED) || (purchase?.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE)) {
            if (inAppCredential.transactionPurpose == TransactionPurpose.PURCHASE) {
                // Consuming lets the in-app product be bought again; the connection ends whether
                // or not the consume succeeds.
                consumePurchase(purchase) { it ->
                    if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                        successPurchase(purchase!!, productId)
                    }
                    endConnection()
                }
            } else {
                // Subscriptions are acknowledged only once; a purchase that is already
                // acknowledged reports success straight away.
                if (!purchase!!.isAcknowledged) {
                    acknowledgePurchase(purchase) {
                        if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                            successPurchase(purchase, productId)
                        }
                        endConnection()
                    }
                } else {
                    successPurchase(purchase, productId)
                    endConnection()
                }
            }
        }
    }

    /**
     * A null purchase or token throws at the !! before any request is made.
     */
    fun consumePurchase(purchase: Purchase?, success: (BillingResult) -> Unit) {
        val consumeParams = ConsumeParams
            .newBuilder()
            .setPurchaseToken(purchase?.purchaseToken!!)
            .build()
        billingClient.consumeAsync(consumeParams, ConsumeResultHandler(success))
    }

    internal fun acknowledgePurchase(
        purchase: Purchase,
        function: (BillingResult) -> Unit,
    ) {
        val builder = AcknowledgePurchaseParams.newBuilder()
        builder.setPurchaseToken(purchase.purchaseToken)
        val params = builder.build()
        billingClient.acknowledgePurchase(params, AcknowledgeResultHandler(function))
    }

    /**
     * Queries SKU details rather than history, then hands the result and the list to a new
     * BillingFlowLauncher; only IllegalArgumentException is caught.
     */
    fun queryPurchaseHistory() {
        try {
            val params = buildQueryParams() ?: return
            billingClient.querySkuDetailsAsync(
                params,
                { result, list -> BillingFlowLauncher(this).launchBillingFlow(result, list) }
            )
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
}
