/*
 * Asks the plans presenter to dismiss the dialog for the plan's id, and does nothing when the plan
 * has no id.
 */
package app.setting.plan

import com.api.model.plan.Plan
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment

class PlanCancelLambda(
    private val plan: Plan,
    private val fragment: PlansFragment
) {
    suspend operator fun invoke() {
        val pid = plan.planid
        if (pid != null) {
            PlansFragment.presenterOf(fragment).dismissDialog(pid)
        }
    }
}
