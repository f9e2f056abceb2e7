/*
 * Loads one page of subscription plans through the presenter; LoadSubscriptionAction calls it on
 * an IO coroutine.
 */
package app.setting.actions

import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment

suspend fun subscriptionLoader(fragment: MobileSettingFragment, pageNo: Int) {
    val presenter = fragment.presenter()
    val listSubscriptionParams = Plan().createListSubscriptionParams()
    presenter.loadPlans(pageNo, listSubscriptionParams, false)
}
