/*
 * Suspending action that asks the presenter to load plans, using 1, list-subscription parameters
 * built from a new Plan, and true.
 */
package app.details.actions

import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.melvebex.vlive.android.ui.main.details.DetailsFragment

class SubscriptionListLoad(private val fragment: DetailsFragment){
    suspend operator fun invoke() {
        val presenter = fragment.presenter()
        val subscription = Plan().createListSubscriptionParams()
        presenter.loadPlans(
            1, subscription,
            true
        )
    }
}
