/*
 * Suspending action that asks the presenter for page 1 of content, using the subscription-list
 * parameters built from a new Plan, with the Boolean argument set to false.
 */
package app.home.actions

import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.melvebex.vlive.android.ui.main.home.HomeFragment

internal class PlanSubscriptionCoroutine(private val fragment: HomeFragment) {
    suspend operator fun invoke() {
        fragment.presenter()
            .fetchContentPage(
                1,
                Plan().createListSubscriptionParams(),
                false
            )
    }
}
