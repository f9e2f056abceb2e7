/*
 * Handles a payment initialisation for PaymentRetryWorker by storing its referenceId in the
 * worker's lastState. When the credential is an InAppCredential, it constructs a BillingFlow for
 * the configured in-app product. Any other credential type does nothing.
 */
package app.payment.retry

import app.ui.common.BillingFlow
import com.api.model.payment.PaymentInit
import com.api.model.payment.credentials.InAppCredential
import com.melvebex.vlive.android.worker.PaymentRetryWorker

internal class PaymentInitHandler(private val worker: PaymentRetryWorker) : (PaymentInit) -> Unit {
    override fun invoke(paymentInit: PaymentInit) {
        worker.lastState = paymentInit.referenceId
        when (val credential = paymentInit.data) {
            is InAppCredential -> BillingFlow(
                credential,
                worker.applicationContext,
                worker.prefManager.appConfig?.inAppProduct,
                PurchaseListener(worker, credential),
                NoOpPurchaseHandler,
                NoOpStringHandler,
                false,
                // the purchase Play lists for the plan is the one confirmed again
                successHistoryPurchase = { purchase -> purchase?.let { PurchaseListener(worker, credential)(it, null) } },
                referenceId = worker.lastState
            )
        }
    }
}
