/*
 * Asks the profile fragment's presenter to load plans, passing 1, subscription-list parameters
 * built from a new Plan, and true.
 */
package app.profile.listeners

import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment

class FetchPlanCoroutine(private val fragment: ProfileFragment) {
    suspend fun execute() {
        ProfileFragment.presenterOf(fragment).loadPlans(
            1,
            Plan().createListSubscriptionParams(), true
        )
    }
}
