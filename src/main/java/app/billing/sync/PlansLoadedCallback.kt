package app.billing.sync

import app.content.util.AppUtils
import com.api.model.plan.Plan

class PlansLoadedCallback(
    private val owner: PaymentPresenter2,
    private val forceRefresh: Boolean,
) {
    suspend operator fun invoke(plans: List<Plan>) {
        // Skips both the item query and the view call when no view is attached.
        val v = owner.view ?: return
        AppUtils.queryItems(v, plans, forceRefresh = forceRefresh)
        v.onSessionExpired()
    }
}
