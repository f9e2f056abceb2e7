/*
 * Holds a plan list and its display flags, and on invoke passes them to the presenter's view after
 * signalling session expiry.
 */
package app.billing.sync

import com.api.model.plan.Plan

class ShowPlanListTask(
    private val owner: PaymentPresenter2,
    private val plans: List<Plan>,
    private val forceRefresh: Boolean,
    private val notifyUser: Boolean,
    private val showBanner: Boolean,
    private val retryOnFailure: Boolean,
) {
    suspend operator fun invoke() {
        // Returns without doing anything when no view is attached, so a late launch from
        // PlansCallback is dropped.
        val view = owner.view ?: return
        view.onSessionExpired()
        view.showPlanList(plans, forceRefresh, notifyUser, showBanner, retryOnFailure)
    }
}
