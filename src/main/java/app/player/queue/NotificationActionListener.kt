package app.player.queue

import android.app.Notification
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.melvebex.vlive.android.ui.player.service.MusicPlayerService

/**
 * Keeps the service in the foreground while the notification is ongoing and stops it
 * when the notification is cancelled.
 */
class NotificationActionListener(val service: MusicPlayerService) : PlayerNotificationManager.NotificationListener {
    /**
     * While the notification is ongoing the service is kept in the foreground;
     * stopForeground(false) leaves the notification shown once it is not ongoing.
     */
    override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
        if (ongoing) {
            service.startForeground(notificationId, notification)
        } else {
            service.stopForeground(false)
        }
    }

    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        // Stopped is posted before stopSelf, so observers get it before the service goes away.
        service.stateData.setValue(PlayerState.Stopped)
        service.stopSelf()
    }
}
