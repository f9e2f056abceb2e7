/*
 * Renews a plan's payment when it carries a bill id; otherwise it shows a toast and sends nothing.
 */
package app.setting.actions

import app.content.util.AppUtils
import com.api.model.payment.TransactionPurpose
import com.api.model.plan.Plan
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import com.streamnxt.plus.R
import kotlinx.coroutines.Dispatchers
import app.content.util.showToastResource

class RenewPlanCoroutine(
    private val plan: Plan,
    private val fragment: MobileSettingFragment
) {
    suspend fun execute() {
    // A renewal needs a bill id; without one the user is told on the main thread.
    if (plan.billid.isNullOrEmpty()) {
        AppUtils.runWithContext(Dispatchers.Main) {
            showToastResource(fragment.requireContext(),
                R.string.bill_id_required_for_renew
            )
        }
    } else {
        // This branch runs only with a non-empty bill id. planid must be non-null here, because
        // the !! throws NullPointerException otherwise, while couponid may pass through as null.
        MobileSettingFragment.getPresenter3(fragment).sendPayment(
            TransactionPurpose.RENEW,
            plan.planid!!,
            plan.couponid,
            plan.billid
        )
    }
}
}
