/*
 * Loads the first page of subscription plans through the fragment's presenter.
 */
package app.setting.actions

import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment

suspend fun initialSubscriptionLoader(fragment: MobileSettingFragment) {
    val presenter = fragment.presenter()
    val param = Plan().createListSubscriptionParams()
    // Page is always 1 here, unlike subscriptionLoader, which takes the page from its caller.
    presenter.loadPlans(1, param, false)
}
