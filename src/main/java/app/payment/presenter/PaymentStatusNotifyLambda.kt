/*
 * With a view attached to the presenter, turns progress off and then shows the PaymentStatus; when
 * the view is null, invoke does nothing.
 */
package app.payment.presenter

import app.payment.presenter.PaymentResultView
import com.api.model.payment.PaymentStatus
import kotlinx.coroutines.CoroutineScope

class PaymentStatusNotifyLambda(private val presenter: PaymentPresenter, private val status: PaymentStatus) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        presenter.view?.let {
            it.setProgress(false)
            it.showPaymentStatus(status)
        }
    }
}
