/*
 * Runs downloads as an ExoPlayer foreground DownloadService, taking its DownloadManager and
 * notification helper from the shared PlayerComponent configuration. Each foreground refresh
 * writes the current downloads' progress to OfflineDatabase before building the progress
 * notification. A nested listener records every state change in that database and posts a
 * notification when a download completes or fails. For completed downloads, that notification is
 * titled from JSON stored for the request when it is readable.
 */
package com.melvebex.player.exo.download

import android.app.Notification
import android.app.NotificationManager
import android.content.Context

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.util.Util
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.R
import com.melvebex.player.exo.offline.OfflineDatabase

import org.json.JSONObject

/**
 * Arguments are the foreground notification ID, a 1000 ms refresh interval, the channel ID, the
 * channel name resource and 0 for no channel description.
 */
class ExoDownloadService : DownloadService(
    FOREGROUND_NOTIFICATION_ID,
    1000L,
    try {
        /**
         * Any NullPointerException while reading the configuration falls back to the fixed channel
         * ID.
         */
        PlayerComponent.getInstance().configuration.downloadNotificationChannelId
    } catch (e: NullPointerException) {
        "download_channel"
    },
    R.string.mob_download_notification_channel_name,
    /* channelDescriptionResourceId= */
    0
) {
    private val offlineDatabase = OfflineDatabase(this)

    /**
     * Returns the download manager used by this service, with a listener that
     * posts notifications for completed and failed downloads.
     */
    override fun getDownloadManager(): DownloadManager {
        val downloadManager = PlayerComponent.getInstance().configuration.getDownloadManager()
        val downloadNotificationHelper = PlayerComponent.getInstance().configuration.getDownloadNotificationHelper()
        // Terminal notification IDs start at 2, so they never reuse FOREGROUND_NOTIFICATION_ID (1)
        // and replace the progress notification.
        downloadManager.addListener(TerminalStateNotificationHelper(applicationContext, downloadNotificationHelper, offlineDatabase, 2))
        return downloadManager
    }

    /**
     * Returns a [PlatformScheduler] on API 21 and above, or null otherwise.
     */
    override fun getScheduler(): Scheduler? {
        // Below API 21 no scheduler is returned.
        return if (Util.SDK_INT >= 21) PlatformScheduler(this, JOB_ID) else null
    }

    /**
     * Returns a notification to be displayed when this service running in the foreground.
     *
     * @param downloads Current downloads.
     * @return The foreground notification to display.
     */
    override fun getForegroundNotification(downloads: MutableList<Download>): Notification {
        // Progress is persisted on every foreground refresh, roughly once per 1000 ms interval,
        // before the notification is built.
        offlineDatabase.offlineDao().updateProgress(downloads)
        val downloadNotificationHelper = PlayerComponent.getInstance().configuration.getDownloadNotificationHelper()
        return downloadNotificationHelper.buildProgressNotification(
                this, R.drawable.ic_download_notification, null, null, downloads)
    }

    // Persists every download change and turns completions and failures into separate
    // notifications, each with its own ID.
    class TerminalStateNotificationHelper(private val context: Context,
                                          private val notificationHelper: DownloadNotificationHelper, private val offlineDatabase: OfflineDatabase, firstNotificationId: Int) : DownloadManager.Listener {

        /**
         * Incremented after each notify or cancel. For example, a first completion posts as 2 and
         * a following failure as 3.
         */
        private var nextNotificationId: Int = firstNotificationId


        override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) {
            // Every state change is stored, including those that post no notification.
            offlineDatabase.offlineDao().updateDownloadState(download)
            val notification: Notification?
            // States: 3 = completed, 4 = failed.
            when (download.state) {
                3 -> {
                    // Looks up stored metadata by request ID. A missing row or missing contentData
                    // leaves url null.
                    val detail = offlineDatabase.offlineDao().getData(download.request.id)
                    val url = detail?.contentData?.let { data ->
                        try {
                            // Any parse error, or a missing title or category key, throws and is
                            // caught, giving null.
                            val json = Util.fromUtf8Bytes(data)
                            val jsonObject = JSONObject(json)
                            val contentTitle = jsonObject.getString("title")
                            val category = jsonObject.getString("category")

                            // For example, title "Ep 1" and category "Drama" give "Ep 1 • Drama".
                            // If either is blank, the result is null.
                            if (contentTitle.isNullOrBlank().not() && category.isNullOrBlank().not()) {
                                "$contentTitle • $category"
                            } else null
                        } catch (e: Exception) {
                            null
                        }
                    }

                    // Without a usable title the request ID is shown instead.
                    notification = notificationHelper.buildDownloadCompletedNotification(
                            context, R.drawable.ic_download_done_notification, null,
                            url ?: download.request.id
                    )
                }
                // Failed downloads are always labelled by request ID.
                4 -> notification = notificationHelper.buildDownloadFailedNotification(
                        context, R.drawable.ic_download_done_notification, null,
                        download.request.id)
                else -> return
            }
            // The notification is posted under the current ID, and the counter advances whether it
            // is posted or cancelled.
            context
                    .getSystemService(Context.NOTIFICATION_SERVICE)
                    .let { it as NotificationManager }
                    .apply {
                        if (notification != null) {
                            this.notify(nextNotificationId++, notification)
                        } else {
                            this.cancel(nextNotificationId++)
                        }
                    }
        }

        override fun onInitialized(downloadManager: DownloadManager) {
            /* Do nothing. */
        }

        override fun onDownloadRemoved(
                downloadManager: DownloadManager,
                download: Download
        ) { /* Do nothing */
        }

        override fun onDownloadsPausedChanged(downloadManager: DownloadManager, downloadsPaused: Boolean) { /* Do nothing */

        }

        override fun onIdle(downloadManager: DownloadManager) { /* Do nothing */

        }

        override fun onWaitingForRequirementsChanged(downloadManager: DownloadManager, waitingForRequirements: Boolean) { /* Do nothing */
        }

        override fun onRequirementsStateChanged(
                downloadManager: DownloadManager,
                requirements: Requirements,
                notMetRequirements: Int
        ) { /* Do nothing */
        }

    }

    companion object {

        /**
         * Kept apart from the terminal-state IDs, which start at 2.
         */
        private const val FOREGROUND_NOTIFICATION_ID = 1
        /**
         * Job ID given to PlatformScheduler.
         */
        private const val JOB_ID = 1
    }
}
