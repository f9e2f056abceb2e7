/*
 * Starts a subscription transaction for the selected plan with a matched availability id.
 */
package app.setting.plan

import com.api.model.payment.TransactionPurpose
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import app.content.util.isNotNull

class PlanSubscribeLambda(val fragment: PlansFragment) {
    suspend operator fun invoke() {
        var availabilityId: String? = null
        // Each pass overwrites availabilityId, so only the last set entry counts: for [a, b] with
        // the user holding only a, it ends null.
        fragment.selectedPlan?.availabilityset?.forEach { param ->
            availabilityId = fragment.userAvailability.availability
                ?.firstOrNull { it.availabilityid == param }?.availabilityid
            availabilityId.isNotNull()
        }
        // Nothing starts without a selected plan or planid.
        fragment.selectedPlan?.planid?.let {
            fragment.presenter().startTransaction(TransactionPurpose.SUBSCRIPTION, it, availabilityId)
        }
    }
}
