/*
 * Coroutine block that ignores its scope: if the presenter currently has a view, it stops the
 * progress indicator and then displays the given payment status.
 */
package app.payment.presenter

import app.payment.presenter.PaymentResultView
import com.api.model.payment.PaymentStatus
import kotlinx.coroutines.CoroutineScope

class PaymentStatusLambda(private val presenter: PaymentPresenter, private val status: PaymentStatus) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        presenter.view?.let {
            // Uses the view's default loading state
            it.setProgress(false)
            it.showPaymentStatus(status)
        }
    }
}
