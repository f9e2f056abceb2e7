/*
 * Launch block that, when the presenter has a view, clears progress with setProgress(false) and
 * then shows the stored PaymentStatus through showPaymentResult.
 */
package app.payment.presenter

import com.api.model.payment.PaymentStatus
import kotlinx.coroutines.CoroutineScope

public class ShowPaymentStatus(
        private val presenter: PaymentPresenter,
        private val status: PaymentStatus
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        val ref = presenter.view
        if (ref != null) {
            ref.setProgress(false)
            ref.showPaymentResult(status)
        }
    }
}
