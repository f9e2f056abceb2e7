/*
 * Starts a purchase of the given plan by forwarding it unchanged to the settings fragment
 * presenter's purchasePlan.
 */
package app.setting.actions

import com.api.model.plan.Plan
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment

class PlanSwitchCoroutine(
    private val plan: Plan,
    private val fragment: MobileSettingFragment
) {
    suspend fun execute() {
    MobileSettingFragment.getPresenter3(fragment).purchasePlan(plan)
}
}
