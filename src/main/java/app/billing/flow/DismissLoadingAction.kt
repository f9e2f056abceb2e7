/*
 * Calls setPlayDialogLoadingFlag on the presenter's view; if no view is attached, invoking does
 * nothing.
 */
package app.billing.flow

import app.billing.flow.SubscriptionPresenter as BillingPresenter
import app.content.util.setPlayDialogLoadingFlag

internal class DismissLoadingAction(
    private val presenter: BillingPresenter,
) {

    suspend operator fun invoke() {
        presenter.view?.setPlayDialogLoadingFlag()
    }
}
