/*
 * Queues and inspects WorkManager jobs. A one-time DRM license download is queued with the content
 * carried as JSON in its input data, and refresh-token work is cancelled by tag. hasActiveWork is
 * the shared check: it blocks on the tag's work list and reports whether anything is running or
 * queued. A null context or content makes enqueueing and cancelling do nothing.
 */
package app.ui.common

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.api.model.content.Content
import com.google.gson.GsonBuilder
import com.melvebex.vlive.android.worker.DrmLicenseDownloadWorker
import java.util.concurrent.ExecutionException

object DrmWorkScheduler {

    val networkConnectedConstraints: Constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .setRequiresBatteryNotLow(true)
        .build()

    fun cancelRefreshTokenWork(context: Context?) {
        if (context == null) return
        val tag = "refresh_token_tag"
        // Cancelling happens only when something under the tag is running or queued, and this
        // check blocks the current thread.
        if (hasActiveWork(context, tag)) {
            WorkManager.getInstance(context).cancelAllWorkByTag(tag)
        }
    }

    fun enqueueDrmLicenseDownload(context: Context?, content: Content?, tag: String) {
        if (context == null || content == null) return
        try {
            // Clears the field on the caller's own object, so it is gone from the caller's content
            // afterwards and, since Gson skips nulls by default, absent from the JSON.
            content.castncrew = null
            val workRequest = OneTimeWorkRequest.Builder(DrmLicenseDownloadWorker::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .addTag(tag)
                .setInputData(
                    workDataOf("DrmLicenseDownloadWorker.CONTENT" to GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create().toJson(content))
                ).build()
            WorkManager.getInstance(context).enqueue(workRequest)
        } catch (e: Exception) {
            // Any failure while building or queuing, such as input Data over WorkManager's size
            // limit, is only logged, and nothing is queued.
            e.printStackTrace()
        }
    }

    fun hasActiveWork(context: Context?, tag: String): Boolean {
        try {
            // get() waits on the future and blocks the calling thread; a null context throws here
            // and is not caught below.
            val workInfos = WorkManager.getInstance(context!!)
                .getWorkInfosByTag(tag).get()
            // The result is true when any work info in the list is running or queued
            var active = false
            for (workInfo in workInfos) {
                val state = workInfo.state
                // Example: states SUCCEEDED then ENQUEUED give true; an empty list or only
                // finished work leaves false.
                active = active || state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED
            }
            return active
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return false
    }
}
