/*
 * Requests page 1 from the presenter using subscription-list parameters built from a new Plan.
 * Nothing is returned here.
 */
package app.home.actions

import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.melvebex.vlive.android.ui.main.home.HomeFragment

internal suspend fun HomeFragment.loadPlansCoroutine() {
    val params = Plan().createListSubscriptionParams()
    presenter().fetchContentPage(
        1,
        params,
        false
    )
}
