/*
 * Calls setPlayDialogLoadingFlag on the presenter's view, then invokeRDialog with the stored
 * error, skipping both when there is no view.
 */
package app.billing.flow

import app.billing.flow.SubscriptionPresenter as BillingPresenter
import app.content.util.invokeRDialog
import app.content.util.setPlayDialogLoadingFlag
import app.sdk.network.ApiError

internal class ShowMessageAction(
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
