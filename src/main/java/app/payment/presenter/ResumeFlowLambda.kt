/*
 * When the presenter has a view, invoke calls setProgress(false) on it twice and does nothing
 * else.
 */
package app.payment.presenter

import app.payment.presenter.PaymentResultView
import kotlinx.coroutines.CoroutineScope

class ResumeFlowLambda(private val presenter: PaymentPresenter) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        presenter.view?.let {
            it.setProgress(false)
            it.setProgress(false)
        }
    }
}
