/*
 * Retries confirming a Google Play purchase with the payment server as a background job. When a
 * user is logged in, doWork reads the payment status through the content loader. If the state is
 * GOOGLE_PAY_COMPLETED, it calls initPayment with a pending subscription built from that status
 * and passes handlers that hold this worker. It then polls the volatile result field until it
 * becomes success, the work is stopped, or nine minutes pass. The companion enqueues one-off runs
 * under unique names after 5 or 30 minutes.
 */
package com.melvebex.vlive.android.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.Subscription
import com.api.model.plan.PlanStatus
import app.content2.FireContentLoader as FirebaseContentRepository
import app.payment.retry.ErrorHandlerWrapper
import app.payment.retry.PaymentInitHandler
import app.payment.retry.PaymentRetryResultHandler
import app.payment.retry.SuccessHandlerWrapper
import app.payment.retry.WorkerCreator
import app.network.calls.PaymentRepository
import app.network.calls.SubscriptionRepository
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.common.util.SubscriberUtils

class PaymentRetryWorker(
    val prefManager: PrefManager,
    val paymentApiHandler: PaymentRepository,
    val appDatabase: AppDatabase,
    val firebaseContract: FirebaseContentRepository,
    val subscriptionApiHandler: SubscriptionRepository,
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    companion object {
        @JvmStatic
        fun scheduleDelayedRetry(worker: PaymentRetryWorker) {
            // REPLACE under the name "30MINUTESDELAY" means a new call replaces a still-pending
            // delayed retry rather than queuing a second one.
            worker.applicationContext?.let { ref ->
                val request = OneTimeWorkRequest.Builder(PaymentRetryWorker::class.java)
                    .addTag("paymentRetry30MinTag")
                    .setInitialDelay(30, TimeUnit.MINUTES)
                    .build()
                WorkManager.getInstance(ref).enqueueUniqueWork("30MINUTESDELAY", ExistingWorkPolicy.REPLACE, request)
            }
        }

        /** The first retry of a Play purchase the server didn't confirm; the Plans screen's retry cancels it. */
        @JvmStatic
        fun scheduleRetry(context: Context) {
            val request = OneTimeWorkRequest.Builder(PaymentRetryWorker::class.java)
                .addTag("paymentRetry5MinTag")
                .setInitialDelay(5, TimeUnit.MINUTES)
                .build()
            // Same replace-on-reenqueue rule under its own unique name, so a 5-minute and a
            // 30-minute retry can be pending at once.
            WorkManager.getInstance(context).enqueueUniqueWork("5MINUTESDELAY", ExistingWorkPolicy.REPLACE, request)
        }
    }

    var lastState: String? = null
    /**
     * Volatile because the polling loop in doWork reads it on the worker thread while other
     * threads may set it.
     */
    @Volatile
    var result: Result = Result.failure()

    class PaymentRetryWorkerFactory @Inject constructor(
        private val prefManager: PrefManager,
        private val paymentApiHandler: PaymentRepository,
        private val appDatabase: AppDatabase,
        private val firebaseContract: FirebaseContentRepository,
        private val subscriptionApiHandler: SubscriptionRepository
    ) : WorkerCreator {
        override fun create(appContext: Context, params: WorkerParameters): Worker {
            return PaymentRetryWorker(prefManager, paymentApiHandler, appDatabase, firebaseContract, subscriptionApiHandler, appContext, params)
        }
    }

    override fun doWork(): Result {
        if (appDatabase.isLoggedIn()) {
            // doWork does not wait on this call itself. It only waits, in the loop below, for
            // result to change.
            firebaseContract.fetchPaymentStatus { monitor ->
                if (monitor != null && monitor.state == "GOOGLE_PAY_COMPLETED") {
                    // Each !! throws if the status lacks that field, and then initPayment is not
                    // called.
                    paymentApiHandler.initPayment(
                        monitor.gatewayId!!,
                        PaymentInitQuery(
                            SubscriberUtils.getDeviceType(applicationContext)!!,
                            monitor.transaction_purpose!!,
                            monitor.transaction_mode!!,
                            null,
                            null
                        ).setSubscription(
                            Subscription(
                                currency = monitor.currency,
                                amount = monitor.amount,
                                planid = monitor.planId,
                                availabilityId = monitor.availabilityId,
                                subscriptionstatus = PlanStatus.PENDING
                            )
                        ).setPurchaseInfo(null),
                        SuccessHandlerWrapper(PaymentInitHandler(this)),
                        ErrorHandlerWrapper(PaymentRetryResultHandler(this))
                    )
                }

            }
        }
        // the purchase is confirmed in callbacks (PurchaseListener sets the result): wait for them while the work may run
        val end = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(9)
        // Polls every 500 ms, at most about 1080 times in nine minutes. The comparison matches a
        // success with empty output, so a success carrying output data would not end the loop
        // early. The wait also runs when no user is logged in.
        while (result != Result.success() && !isStopped && System.currentTimeMillis() < end) Thread.sleep(500)
        // Returns failure on timeout or stop unless something set the field.
        return result
    }
}
