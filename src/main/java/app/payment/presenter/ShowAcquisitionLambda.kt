/*
 * Coroutine block that reports an ApiError: if the presenter has a view, it shows the failure
 * first and only then turns the progress indicator off.
 */
package app.payment.presenter

import app.sdk.network.ApiError
import app.payment.presenter.PaymentResultView
import kotlinx.coroutines.CoroutineScope

class ShowAcquisitionLambda(private val presenter: PaymentPresenter, private val acquisition: ApiError) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        presenter.view?.let {
            // Both flags take the view's defaults
            it.showFailure(acquisition)
            it.setProgress(false)
        }
    }
}
