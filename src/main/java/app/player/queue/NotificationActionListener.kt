package app.player.queue

import android.app.Notification
import com.melvebex.vlive.android.ui.player.service.MusicPlayerService

/**
 * Keeps the service in the foreground while the notification is ongoing and stops it
 * when the notification is cancelled.
 */
class NotificationActionListener(val service: MusicPlayerService) : d.i.b.c.l1.h_2.e_2 {
    /**
     * While the notification is ongoing the service is kept in the foreground;
     * stopForeground(false) leaves the notification shown once it is not ongoing.
     */
    override fun a(notificationId: Int, notification: Notification, ongoing: Boolean) {
        if (ongoing) {
            service.startForeground(notificationId, notification)
        } else {
            service.stopForeground(false)
        }
    }

    override fun d(notificationId: Int, dismissedByUser: Boolean) {
        // Stopped is posted before stopSelf, so observers get it before the service goes away.
        service.stateData.l(PlayerState.Stopped)
        service.stopSelf()
    }

    override fun b(notificationId: Int, notification: Notification?) {
        d.i.b.c.l1.j_2.b(this, notificationId, notification)
    }

    override fun c(notificationId: Int) {
        d.i.b.c.l1.j_2.a(this, notificationId)
    }
}
