package com.melvebex.player.exo.download

import android.app.Notification
import android.app.NotificationManager
import android.content.Context

import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.exoplayer2.ui.R as ExoUiR
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.R
import com.melvebex.player.exo.offline.OfflineDatabase

import d.i.b.c.g1.o
import d.i.b.c.g1.s
import d.i.b.c.g1.v
import d.i.b.c.h1.d_2
import d.i.b.c.l1.g
import d.i.b.c.n1.e0

import org.json.JSONObject

/**
 * If reading the configured channel id throws NullPointerException, the channel falls back to
 * "download_channel".
 */
class ExoDownloadService : v(
    FOREGROUND_NOTIFICATION_ID,
    1000L,
    try {
        PlayerComponent.getInstance().configuration.downloadNotificationChannelId
    } catch (e: NullPointerException) {
        "download_channel"
    },
    R.string.mob_download_notification_channel_name,
    /* channelDescriptionResourceId= */
    0
) {
    // One database per service instance, shared with the terminal-state listener that
    // getDownloadManager registers.
    private val offlineDatabase = OfflineDatabase(this)

    /**
     * Returns the download manager used by this service, with a listener that
     * posts notifications for completed and failed downloads.
     */
    override fun getDownloadManager(): s {
        val downloadManager = PlayerComponent.getInstance().configuration.downloadManager
        val downloadNotificationHelper = PlayerComponent.getInstance().configuration.downloadNotificationHelper
        // Terminal notifications are numbered from 2, so they never reuse
        // FOREGROUND_NOTIFICATION_ID (1). Each call registers another helper on the shared
        // manager.
        downloadManager.f.add(TerminalStateNotificationHelper(applicationContext, downloadNotificationHelper, offlineDatabase, 2))
        return downloadManager
    }

    /**
     * Returns a [PlatformScheduler] on API 21 and above, or null otherwise.
     */
    override fun getScheduler(): d_2? {
        return if (e0.a_4 >= 21) PlatformScheduler(this, JOB_ID) else null
    }

    /**
     * Returns a notification to be displayed when this service running in the foreground.
     *
     * @param downloads Current downloads.
     * @return The foreground notification to display.
     */
    override fun getForegroundNotification(downloads: MutableList<o>): Notification {
        // Progress is written to the database every time the foreground notification is rebuilt.
        offlineDatabase.offlineDao().updateProgress(downloads)
        val downloadNotificationHelper = PlayerComponent.getInstance().configuration.downloadNotificationHelper
        var totalPercentage = 0f
        var haveDownloadTasks = false
        var haveRemoveTasks = false
        var downloadTaskCount = 0
        var allDownloadPercentagesUnknown = true
        var haveDownloadedBytes = false
        // States: 2 = downloading, 5 = removing, 7 = restarting.
        for (download in downloads) {
            val state = download.b
            if (state == 5) {
                haveRemoveTasks = true
            } else if (state == 7 || state == 2) {
                val downloadProgress = download.h
                val percentDownloaded = downloadProgress.b
                // A percentage of -1 means unknown. Such a download still counts in
                // downloadTaskCount but adds nothing to the total, lowering the average. Example:
                // 40% and unknown gives 40 / 2 = 20.
                if (percentDownloaded != -1f) {
                    totalPercentage += percentDownloaded
                    allDownloadPercentagesUnknown = false
                }
                // Tracked so the bar is indeterminate only when no percentage is known yet but
                // bytes have arrived.
                haveDownloadedBytes = haveDownloadedBytes or (downloadProgress.a > 0L)
                downloadTaskCount++
                haveDownloadTasks = true
            }
        }
        val titleStringId = if (haveDownloadTasks) {
            ExoUiR.string.exo_download_downloading
        } else if (haveRemoveTasks) {
            ExoUiR.string.exo_download_removing
        } else 0
        val progress: Int
        val indeterminate: Boolean
        if (haveDownloadTasks) {
            // The average is truncated toward zero. Example: 50% and 75% give 125 / 2 = 62.5,
            // shown as 62.
            progress = (totalPercentage / downloadTaskCount).toInt()
            indeterminate = allDownloadPercentagesUnknown && haveDownloadedBytes
        } else {
            progress = 0
            // With no download tasks, an indeterminate bar at 0 is shown, including while only
            // removals run.
            indeterminate = true
        }
        return downloadNotificationHelper.b(
                R.drawable.ic_download_notification, null, null,
                titleStringId, 100, progress, indeterminate, true, false)
    }

    class TerminalStateNotificationHelper(private val context: Context,
                                          private val notificationHelper: g, private val offlineDatabase: OfflineDatabase, firstNotificationId: Int) : s.d_2 {

        private var nextNotificationId: Int = firstNotificationId


        override fun onDownloadChanged(manager: s, download: o) {
            // Every change is stored first, including non-terminal states that produce no
            // notification.
            offlineDatabase.offlineDao().updateDownloadState(download)
            val notification: Notification?
            // States: 3 = completed, 4 = failed.
            when (download.b) {
                3 -> {
                    // The text comes from the stored row for this download id. If the row is
                    // missing, decoding fails, "title" or "category" is absent, or either is
                    // blank, it falls back to the id.
                    val detail = offlineDatabase.offlineDao().getData(download.a.a_4)
                    val url = detail?.contentData?.let { data ->
                        try {
                            val json = e0.o(data)
                            val jsonObject = JSONObject(json)
                            val contentTitle = jsonObject.getString("title")
                            val category = jsonObject.getString("category")

                            // getString never returns null, so this check only rejects blank
                            // values.
                            if (contentTitle.isNullOrBlank().not() && category.isNullOrBlank().not()) {
                                "$contentTitle • $category"
                            } else null
                        } catch (e: Exception) {
                            null
                        }
                    }

                    notification = notificationHelper.a(
                            R.drawable.ic_download_done_notification, null,
                            url ?: download.a.a_4,
                            ExoUiR.string.exo_download_completed
                    )
                }
                4 -> notification = notificationHelper.a(
                        R.drawable.ic_download_done_notification, null,
                        download.a.a_4,
                        ExoUiR.string.exo_download_failed)
                else -> return
            }
            context
                    .getSystemService(Context.NOTIFICATION_SERVICE)
                    .let { it as NotificationManager }
                    .apply {
                        if (notification != null) {
                            // Each terminal event takes a fresh id, so earlier completed or failed
                            // notifications are not replaced. The counter is per helper instance.
                            this.notify(nextNotificationId++, notification)
                        } else {
                            this.cancel(nextNotificationId++)
                        }
                    }
        }

        override fun onInitialized(downloadManager: s) {
            /* Do nothing. */
        }

        override fun onDownloadRemoved(
                downloadManager: s,
                download: o
        ) { /* Do nothing */
        }

        override fun onDownloadsPausedChanged(downloadManager: s, downloadsPaused: Boolean) { /* Do nothing */

        }

        override fun onIdle(downloadManager: s) { /* Do nothing */

        }

        override fun onWaitingForRequirementsChanged(downloadManager: s, waitingForRequirements: Boolean) { /* Do nothing */
        }

        override fun onRequirementsStateChanged(
                downloadManager: s,
                requirements: Requirements,
                notMetRequirements: Int
        ) { /* Do nothing */
        }

    }

    companion object {

        /**
         * Terminal-state notifications start at id 2, leaving 1 for the foreground notification.
         */
        private const val FOREGROUND_NOTIFICATION_ID = 1
        private const val JOB_ID = 1
    }
}
