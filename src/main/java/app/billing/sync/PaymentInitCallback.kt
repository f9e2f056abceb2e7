/*
 * Passes a PaymentInit result to the presenter's view on the main dispatcher.
 */
package app.billing.sync

import com.api.model.payment.PaymentInit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PaymentInitCallback(
    private val owner: PaymentPresenter2,
) {
    operator fun invoke(init: PaymentInit) {
        // The view is read before the launch, so the coroutine uses this reference even if
        // owner.view changes later.
        val v = owner.view ?: return
        CoroutineScope(Dispatchers.Main).launch {
            v.showPaymentInit(init)
        }
    }
}
