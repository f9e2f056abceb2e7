/*
 * Keeps an auth refresh going as a self-rescheduling background job. Each run fetches a device
 * token through SessionRepository and, when one comes back, enqueues the next run of this same
 * worker, delayed until the stored auth expiry. The nested factory builds the worker with its
 * PrefManager and repository so it can be created through WorkerCreator.
 */
package com.melvebex.vlive.android.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.api.db.PrefManager
import app.ui.common.secondsUntil
import app.ui.common.DrmWorkScheduler
import app.payment.retry.WorkerCreator
import app.network.calls.SessionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AuthRefreshWorker(
    val prefManager: PrefManager,
    val sessionApiHandler: SessionRepository,
    appContext: Context, workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    class AuthRefreshWorkerFactory @Inject constructor(
        private val prefManager: PrefManager,
        private val sessionApiHandler: SessionRepository
    ) : WorkerCreator {
        override fun create(appContext: Context, params: WorkerParameters): Worker {
            return AuthRefreshWorker(
                prefManager, sessionApiHandler, appContext, params)
        }
    }

    /**
     * Stays failure unless a token is fetched, so a null token makes WorkManager see the run as
     * failed.
     */
    var result: Result = Result.failure()

    override fun doWork(): Result {
        // runBlocking holds the worker thread until the IO work finishes, so doWork returns only
        // after the fetch and any rescheduling are done.
        runBlocking(Dispatchers.IO) {
            val deviceToken = sessionApiHandler.fetchDeviceToken(
                true)
            deviceToken?.let {
                // Read after the fetch, so the delay comes from the expiry the refresh just
                // stored.
                val delaySeconds = prefManager.authExpiry.secondsUntil()
                // Schedule the next refresh for when the new auth expires
                applicationContext?.let { ref ->
                    val request = OneTimeWorkRequest.Builder(AuthRefreshWorker::class.java)
                        .setConstraints(DrmWorkScheduler.networkConnectedConstraints)
                        .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                        .build()
                    // REPLACE under one unique name means a newer refresh replaces any pending
                    // one, so at most one refresh waits in the queue.
                    WorkManager.getInstance(ref).enqueueUniqueWork("refresh_auth_tag", ExistingWorkPolicy.REPLACE, request)
                }
                result = Result.success()
            }
        }
        return result
    }
}
