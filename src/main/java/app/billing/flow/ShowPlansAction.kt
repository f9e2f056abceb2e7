/*
 * Calls setPlayDialogLoadingFlag on the presenter's view, then shows the stored plans either as
 * featured plans or as a regular list.
 */
package app.billing.flow

import app.billing.flow.SubscriptionPresenter as BillingPresenter
import app.content.util.setPlayDialogLoadingFlag
import com.api.model.plan.Plan

internal class ShowPlansAction(
    private val presenter: BillingPresenter,
    private val isFeatured: Boolean,
    private val plans: List<Plan>,
    private val position: Int,
) {

    suspend operator fun invoke() {
        presenter.view?.apply {
            setPlayDialogLoadingFlag()
            if (isFeatured)
                showFeaturedPlans(plans)
            else
                showPlans(plans, position)
        }
    }
}
