/*
 * Calls setPlayDialogLoadingFlag on the presenter's current view, then either shows featured plans
 * with a null list or passes the possibly null error to invokeRDialog.
 */
package app.billing.flow

import app.billing.flow.SubscriptionPresenter as BillingPresenter
import app.content.util.invokeRDialog
import app.content.util.setPlayDialogLoadingFlag
import app.sdk.network.ApiError

internal class ApplyPlanResultAction(
    private val presenter: BillingPresenter,
    private val isFeatured: Boolean,
    private val error: ApiError?,
) {

    suspend operator fun invoke() {
        presenter.view?.apply {
            setPlayDialogLoadingFlag()
            // When isFeatured is true, the error is not used.
            if (isFeatured) showFeaturedPlans(null)
            else invokeRDialog(error)
        }
    }
}
