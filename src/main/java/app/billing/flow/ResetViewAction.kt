/*
 * Calls setPlayDialogLoadingFlag and then showEmpty on the presenter's view, or does nothing if
 * the presenter has no view.
 */
package app.billing.flow

import app.billing.flow.SubscriptionPresenter as BillingPresenter
import app.content.util.setPlayDialogLoadingFlag

internal class ResetViewAction(private val presenter: BillingPresenter) {

    suspend operator fun invoke() {
        presenter.view?.apply {
            setPlayDialogLoadingFlag()
            showEmpty()
        }
    }
}
