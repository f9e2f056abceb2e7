/*
 * Calls setPlayDialogLoadingFlag on the presenter's view, then reports the stored subscription and
 * its transaction purpose through onSubscriptionResult.
 */
package app.billing.flow

import app.billing.flow.SubscriptionPresenter as BillingPresenter
import app.content.util.setPlayDialogLoadingFlag
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose

internal class SubscribeAction(
    private val presenter: BillingPresenter,
    private val subscription: Subscription,
    private val purpose: TransactionPurpose,
) {

    suspend operator fun invoke() {
        // Both calls are skipped if the presenter has no view when invoked.
        presenter.view?.apply {
            setPlayDialogLoadingFlag()
            onSubscriptionResult(subscription, purpose)
        }
    }
}
