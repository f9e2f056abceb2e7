/*
 * Calls setPlayDialogLoadingFlag on the presenter's view, the same single step as
 * DismissLoadingAction, and does nothing when the view is null.
 */
package app.billing.flow

import app.billing.flow.SubscriptionPresenter as BillingPresenter
import app.content.util.setPlayDialogLoadingFlag

internal class HideProgressAction(private val presenter: BillingPresenter) {

    suspend operator fun invoke() {
        presenter.view?.apply {
            setPlayDialogLoadingFlag()
        }
    }
}
