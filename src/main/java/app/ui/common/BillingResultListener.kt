/*
 * Passes a consume response to the success callback only when its code is 0; other codes are
 * dropped.
 */
package app.ui.common

import com.android.billingclient.api.BillingResult

class BillingResultListener(
    private val successCallback: (BillingResult) -> Unit
) {

    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        if (billingResult.responseCode == 0) {
            successCallback(billingResult)
        }
    }
}
