package app.ui.common

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails

@Suppress("DEPRECATION")
class BillingFlowLauncher(private val host: BillingFlow) {

    /**
     * Starts a purchase only when billingResult.responseCode is 0 and responseProduct has a non-null first
     * element; otherwise it returns without doing anything. Only that first SKU is used.
     */
    fun launchBillingFlow(billingResult: BillingResult, responseProduct: List<SkuDetails?>?) {
        if (billingResult.responseCode != 0) {
            return
        }

        val skuDetailsParam = responseProduct?.firstOrNull() ?: return

        // A missing account id becomes an empty string rather than null, so the obfuscated
        // account id is never null and the flow always carries extra params.
        val accountId = host.referenceId ?: ""

        // Builds the flow parameters for the single SKU
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetailsParam)
            .setObfuscatedAccountId(accountId)
            .build()

        val billingClient = host.billingClient
        var responseCode: Int? = null
        if (billingClient != null) {
            // host.context must be an Activity; otherwise this cast throws ClassCastException.
            val activity = host.activity as Activity
            // Launches the purchase through the billing client
            val result: BillingResult = billingClient.launchBillingFlow(activity, flowParams)
            responseCode = result.responseCode
        }
        responseCode!!
    }
}
