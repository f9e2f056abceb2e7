/*
 * On any API error, asks PaymentRetryWorker to schedule a delayed retry using this worker.
 */
package app.payment.retry

import com.melvebex.vlive.android.worker.PaymentRetryWorker
import app.sdk.network.ApiError

internal class PaymentRetryResultHandler(private val worker: PaymentRetryWorker) :
    (ApiError) -> Unit {
    override fun invoke(error: ApiError) {
        PaymentRetryWorker.scheduleDelayedRetry(worker)
    }
}
