/*
 * Coroutine block that, when the presenter has a view attached, shows the ApiError failure and
 * then clears the progress indicator.
 */
package app.payment.presenter

import app.sdk.network.ApiError
import app.payment.presenter.PaymentResultView
import kotlinx.coroutines.CoroutineScope

class AcquisitionRefreshLambda(private val presenter: PaymentPresenter, private val acquisition: ApiError, private val refresh: Boolean) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        presenter.view?.let {
            // The refresh value fills both boolean arguments.
            it.showFailure(acquisition, refresh, refresh)
            it.setProgress(false)
        }
    }
}
