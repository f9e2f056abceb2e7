/*
 * Handles a billing purchase by launching a coroutine in the fragment's lifecycle scope that runs
 * PlanPurchaseLambda. It passes the credential's confirm URL, the fragment's reference id and the
 * purchase.
 */
package app.setting.plan

import androidx.lifecycle.lifecycleScope
import com.api.model.payment.credentials.InAppCredential
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import kotlinx.coroutines.launch

class PurchaseConfirmHandler(
    private val fragment: PlansFragment,
    private val credential: InAppCredential
) : (com.android.billingclient.api.Purchase, String?) -> Unit {
    override fun invoke(purchase: com.android.billingclient.api.Purchase, second: String?) {
        val confirmUrl = credential.confirmUrl
        // This is read before launching, so a null reference id throws here rather than inside the
        // coroutine; the second String argument is never used.
        val ref = fragment.referenceId!!
        fragment.lifecycleScope.launch {
            PlanPurchaseLambda(
                fragment,
                confirmUrl,
                ref,
                credential,
                purchase
            ).invoke()
        }
    }
}
