/*
 * Launch block that, when the presenter has a view, clears progress with setProgress(false) and
 * then hands the stored ApiErrorResponse to showPaymentError.
 */
package app.payment.presenter

import com.api.model.ApiErrorResponse
import kotlinx.coroutines.CoroutineScope

public class ShowApiError(
        private val presenter: PaymentPresenter,
        private val response: ApiErrorResponse
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        val ref = presenter.view
        if (ref != null) {
            ref.setProgress(false)
            ref.showPaymentError(response)
        }
    }
}
