/*
 * Renews the session in the background. doWork waits for a fresh session token and, when one
 * arrives, queues another delayed run of this same worker that needs network connectivity, timed
 * by the stored session expiry. The run is enqueued as unique work under one name with REPLACE, so
 * any pending refresh under that name is replaced. The nested factory passes its injected
 * preferences and repository into each worker it builds.
 */
package com.melvebex.vlive.android.worker

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.ui.common.DrmWorkScheduler
import app.ui.common.secondsUntil
import app.payment.retry.WorkerCreator
import app.network.calls.SessionRepository
import com.api.db.PrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SessionRefreshWorker constructor(
    private val prefManager: PrefManager,
    private val sessionApiHandler: SessionRepository,
    appContext: Context,
    workerParams: WorkerParameters
) :
    Worker(appContext, workerParams) {

    /**
     * Starts as failure and only becomes success inside the let block, so a null token returns
     * failure and queues no further refresh.
     */
    var result: Result = Result.failure()

    @Suppress("EXPERIMENTAL_API_USAGE")
    override fun doWork(): Result {

        // runBlocking holds doWork until the suspend fetch finishes, because Worker.doWork is
        // synchronous and its return value is the job's outcome.
        runBlocking(Dispatchers.IO) {
            // Fetch the session token and, if fetched, schedule the next refresh
            // for when the session expires
            sessionApiHandler.fetchSessionToken(resetSession = true)?.let {
                val secondsLeftforSessionExpiry  =
                    prefManager.sessionExpiry.secondsUntil()
                if (applicationContext != null) {
                    val refreshTokenWork =
                        OneTimeWorkRequestBuilder<SessionRefreshWorker>().setConstraints(
                            DrmWorkScheduler.networkConnectedConstraints
                        ).setInitialDelay(secondsLeftforSessionExpiry, TimeUnit.SECONDS).addTag("refresh_token_tag").build()

                    WorkManager.getInstance(applicationContext)
                        .enqueueUniqueWork(
                            "refresh_token_tag",
                            ExistingWorkPolicy.REPLACE, refreshTokenWork
                        )
                }
                result = Result.success()
            }

        }
        return result
    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    class WorkerFactory @Inject constructor(
        private val prefManager: PrefManager,
        private val sessionApiHandler: SessionRepository
    ) : WorkerCreator {
        override fun create(appContext: Context, params: WorkerParameters): Worker {
            return SessionRefreshWorker(prefManager, sessionApiHandler, appContext, params)
        }
    }
}
