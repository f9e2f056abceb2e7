/*
 * Suspending action that reloads subscription plans from page 1 with default list params. It
 * passes true where the plan result listener passes false.
 */
package app.setting.actions

import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment

class RefreshSubscriptionPlans(private val fragment: MobileSettingFragment) {

    suspend operator fun invoke() {
        MobileSettingFragment.presenterOf(fragment).loadPlans(1, Plan().createListSubscriptionParams(), true)
    }
}
