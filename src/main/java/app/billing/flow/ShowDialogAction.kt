/*
 * Calls setPlayDialogLoadingFlag and then invokeRDialog with the stored error on the presenter's
 * view; nothing runs when the view is null.
 */
package app.billing.flow

import app.billing.flow.SubscriptionPresenter as BillingPresenter
import app.content.util.invokeRDialog
import app.content.util.setPlayDialogLoadingFlag
import app.sdk.network.ApiError

internal class ShowDialogAction(
    private val presenter: BillingPresenter,
    private val error: ApiError,
) {

    suspend operator fun invoke() {
        presenter.view?.apply {
            setPlayDialogLoadingFlag()
            invokeRDialog(error)
        }
    }
}
