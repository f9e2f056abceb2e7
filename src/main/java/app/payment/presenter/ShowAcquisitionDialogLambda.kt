/*
 * With a view attached, shows the ApiError through the single-argument showFailure and then
 * switches progress off; with no view, nothing happens.
 */
package app.payment.presenter

import app.sdk.network.ApiError
import app.payment.presenter.PaymentResultView
import kotlinx.coroutines.CoroutineScope

class ShowAcquisitionDialogLambda(private val presenter: PaymentPresenter, private val acquisition: ApiError) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        presenter.view?.let {
            it.showFailure(acquisition)
            it.setProgress(false)
        }
    }
}
