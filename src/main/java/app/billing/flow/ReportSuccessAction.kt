/*
 * Calls setPlayDialogLoadingFlag on the presenter's view, then hands the stored Success to
 * showSuccess; both steps are skipped when no view is attached.
 */
package app.billing.flow

import app.billing.flow.SubscriptionPresenter as BillingPresenter
import app.content.util.setPlayDialogLoadingFlag
import com.api.model.Success

internal class ReportSuccessAction(
    private val presenter: BillingPresenter,
    private val success: Success,
) {

    suspend operator fun invoke() {
        presenter.view?.apply {
            setPlayDialogLoadingFlag()
            showSuccess(success)
        }
    }
}
