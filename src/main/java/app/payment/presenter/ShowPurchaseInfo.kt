/*
 * Launch block that, when the presenter has a view, clears progress with setProgress(false) and
 * then passes the stored PurchaseInfo to showPurchaseDetails.
 */
package app.payment.presenter

import com.api.model.payment.PurchaseInfo
import kotlinx.coroutines.CoroutineScope

public class ShowPurchaseInfo(
        private val presenter: PaymentPresenter,
        private val info: PurchaseInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        val ref = presenter.view
        if (ref != null) {
            ref.setProgress(false)
            ref.showPurchaseDetails(info)
        }
    }
}
