/*
 * Callback for a completed Google Play Billing purchase. It stores the purchase on the activity as
 * both the pending and the Google purchase. Then, in the activity's lifecycleScope, it submits the
 * purchase with the credential's confirm URL and the current reference.
 */
package app.payment.ui

import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.Purchase
import com.api.model.payment.credentials.InAppCredential
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import kotlinx.coroutines.launch

class PurchaseCallback(
    private val activity: PaymentActivity,
    private val credential: InAppCredential
) : (Purchase, String) -> Unit {
    override fun invoke(purchase: Purchase,productId: String) {
        activity.pendingPurchase = purchase
        activity.googlePurchase = purchase
        activity.lifecycleScope.launch {
            val url = credential.confirmUrl
            activity.submitGooglePayPurchase(url, activity.referenceId, credential,purchase)
        }
    }
}
