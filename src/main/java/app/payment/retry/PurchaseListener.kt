/*
 * Submits a completed in-app purchase to the backend on an IO coroutine, using the credential's
 * confirm URL and the worker's last saved state. On success it clears the stored payment status,
 * waits, then asks for the payment status and marks the worker's result as success once a status
 * arrives. It also refreshes the first page of subscription plans. On failure it shows the error
 * reason as a toast, then either clears the stored status or schedules another delayed run of the
 * worker.
 */
package app.payment.retry

import kotlinx.coroutines.launch
import androidx.work.ListenableWorker
import app.content.util.AppUtils
import app.content.util.awaitDelay
import com.android.billingclient.api.Purchase
import com.api.model.payment.credentials.InAppCredential
import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.melvebex.vlive.android.worker.PaymentRetryWorker
import kotlinx.coroutines.Dispatchers
import app.content.util.createCoroutineScope
import app.content.util.showToastMessage

class PurchaseListener(
    private val worker: PaymentRetryWorker,
    private val credential: InAppCredential
) : (Purchase, String?) -> Unit {

    /**
     * The state argument is not used; worker.lastState is read instead and must be non-null when
     * the coroutine runs.
     */
    override fun invoke(purchase: Purchase, state: String?) {
        createCoroutineScope(Dispatchers.IO).launch {
            worker.paymentApiHandler.submitInAppPurchase(
                credential.confirmUrl!!,
                worker.lastState!!,
                credential,
                purchase,
                { _ ->
                    worker.firebaseContract.deletePaymentStatus()
                    // Wait before checking the payment status
                    awaitDelay(10000)
                    worker.paymentApiHandler.fetchPaymentStatus(
                        worker.lastState!!,
                        PaymentStatusForwarder {
                            worker.firebaseContract.deletePaymentStatus()
                            // Only this status callback sets a success result; the error paths
                            // leave the worker's result unchanged.
                            worker.result = ListenableWorker.Result.success()
                        },
                        PaymentEventForwarder(NoOpErrorHandler)
                    )
                    // The plan refresh runs in a separate scope, so nothing waits for it, and the
                    // empty callbacks discard its outcome.
                    createCoroutineScope(Dispatchers.IO).launch {
                        val menuContentSize = worker.prefManager.appConfig?.defaultPageSize
                        val apiParams = Plan().createListSubscriptionParams()
                        worker.subscriptionApiHandler.fetchPlans(
                            1,
                            menuContentSize,
                            apiParams,
                            {},
                            {}
                        )
                    }
                },
                { error ->
                    if (AppUtils.isNotNull(error)) {
                        showToastMessage(worker.applicationContext, error.reason)
                    }
                    // Code 3111 stops further attempts by clearing the stored status; every other
                    // code schedules a delayed retry.
                    if (error.code == 3111) {
                        worker.firebaseContract.deletePaymentStatus()
                    } else {
                        PaymentRetryWorker.scheduleDelayedRetry(worker)
                    }
                }
            )
        }
    }

}
