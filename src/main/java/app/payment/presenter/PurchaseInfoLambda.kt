/*
 * Coroutine block that, with a view attached, sets the progress indicator to isLoading and shows
 * the PurchaseInfo, passing the same isLoading flag along.
 */
package app.payment.presenter

import app.payment.presenter.PaymentResultView
import com.api.model.payment.PurchaseInfo
import kotlinx.coroutines.CoroutineScope

class PurchaseInfoLambda(private val presenter: PaymentPresenter, private val isLoading: Boolean, private val info: PurchaseInfo) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        presenter.view?.let {
            it.setProgress(isLoading)
            it.showPurchaseInfo(info, isLoading)
        }
    }
}
