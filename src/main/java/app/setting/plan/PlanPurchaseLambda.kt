/*
 * Deferred call that passes a Google Play Billing purchase, its plan id, payment reference and
 * in-app credential to the presenter for verification.
 */
package app.setting.plan

import com.android.billingclient.api.Purchase
import com.api.model.payment.credentials.InAppCredential
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment

class PlanPurchaseLambda(
    val fragment: PlansFragment,
    val planId: String?,
    val paymentReferenceId: String,
    val paymentCredential: InAppCredential,
    val billingPurchase: Purchase,
) {
    /**
     * Suspends until the presenter's verification returns, so it needs a coroutine.
     */
    suspend operator fun invoke() {
        fragment.presenter().verifyInAppPurchase(planId, paymentReferenceId, paymentCredential, billingPurchase)
    }
}
