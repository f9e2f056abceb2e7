package app.setting.actions

import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment

/**
 * Same request as subscriptionLoader, but always for page 1.
 */
suspend fun initialSubscriptionLoader(fragment: MobileSettingFragment) {
    val presenter = fragment.getPresenter()
    val param = Plan().createListSubscriptionParams()
    presenter.listSubscriptions(1, param)
}
