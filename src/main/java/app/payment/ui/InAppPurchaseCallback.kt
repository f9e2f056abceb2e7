/*
 * Handles a completed Play Billing purchase for the payment screen.
 */
package app.payment.ui

import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.Purchase
import com.api.model.payment.credentials.InAppCredential
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import kotlinx.coroutines.launch

/**
 * Callback handler for Google Play purchase completion
 */
class InAppPurchaseCallback(
    private val activity: PaymentActivity,
    private val credential: InAppCredential,
) : (Purchase) -> Unit {

    override fun invoke(purchase: Purchase) {
        // Both activity fields are set before the coroutine starts, so code that runs later can
        // read this purchase.
        activity.pendingPurchase = purchase
        activity.googlePurchase = purchase

        // The submission runs in the activity's lifecycle scope and is cancelled if the activity
        // is destroyed. It posts to the credential's confirmUrl with the activity's current
        // referenceId.
        activity.lifecycleScope.launch {
            activity.submitGooglePayPurchase(
                credential.confirmUrl,
                activity.referenceId,
                credential,
                purchase
            )
        }
    }
}
