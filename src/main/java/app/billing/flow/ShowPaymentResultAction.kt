package app.billing.flow

import com.api.model.payment.PaymentStatus
import kotlinx.coroutines.CoroutineScope

// Coroutine block: hides the loading state and shows the payment result on the presenter's view.
class ShowPaymentResultAction(val presenter: CheckoutPresenter, val status: PaymentStatus) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val view = presenter.view
        // Does nothing with no view attached, so a result arriving after detach is dropped.
        if (view != null) {
            view.hideLoading()
            view.showPaymentResult(status)
        }
    }
}
