/*
 * On the presenter's view, invokeRDialog runs with the stored error before
 * setPlayDialogLoadingFlag is called.
 */
package app.billing.flow

import app.billing.flow.SubscriptionPresenter as BillingPresenter
import app.content.util.invokeRDialog
import app.content.util.setPlayDialogLoadingFlag
import app.sdk.network.ApiError

internal class ShowMessageThenHideAction(
    private val presenter: BillingPresenter,
    private val error: ApiError,
) {

    suspend operator fun invoke() {
        presenter.view?.apply {
            // The order is reversed from ShowMessageAction: the dialog call comes first and the
            // flag call comes after it.
            invokeRDialog(error)
            setPlayDialogLoadingFlag()
        }
    }
}
