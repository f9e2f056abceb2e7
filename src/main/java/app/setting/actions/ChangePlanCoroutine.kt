/*
 * Hands the given plan and optional reason straight to the settings fragment presenter's
 * selectPlan call, doing nothing in between.
 */
package app.setting.actions

import com.api.model.plan.Plan
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment

class ChangePlanCoroutine(
    private val plan: Plan,
    private val fragment: MobileSettingFragment,
    private val reason: String? = null
) {
    suspend fun execute() {
    MobileSettingFragment.getPresenter3(fragment).selectPlan(plan, reason)
}
}
