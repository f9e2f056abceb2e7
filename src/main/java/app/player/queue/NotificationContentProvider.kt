/*
 * Supplies ExoPlayer's PlayerNotificationManager with what the player notification shows. Title
 * and text are read from the service's player provider on each call, with empty strings when there
 * is no media. Tapping the notification opens the splash activity. The large icon is returned at
 * once, so the bitmap callback goes unused.
 */
package app.player.queue

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.melvebex.vlive.android.ui.player.service.MusicPlayerService
import com.melvebex.vlive.android.ui.splash.SplashActivity
import com.streamnxt.plus.R
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager

/**
 * Supplies the player notification with the current item's title, text and icon,
 * and an intent that opens the splash screen.
 */
class NotificationContentProvider(val service: MusicPlayerService) : PlayerNotificationManager.MediaDescriptionAdapter {
    override fun createCurrentContentIntent(player: Player): PendingIntent? {
        val intent = Intent(service.applicationContext, SplashActivity::class.java)
        // With request code 0 and FLAG_UPDATE_CURRENT, repeated calls resolve to one matching
        // PendingIntent that is updated rather than duplicated. FLAG_IMMUTABLE exists only from
        // API 23 (M), so it is added only there.
        return PendingIntent.getActivity(
            service.applicationContext, 0, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    override fun getCurrentContentText(player: Player): CharSequence? {

        val media = service.exoPlayer.provider().media
        return (media?.t)?.shortDescription ?: ""
    }

    override fun getCurrentContentTitle(player: Player): CharSequence {

        val media = service.exoPlayer.provider().media
        return media?.t?.title ?: ""
    }

    override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
        // Returning a bitmap directly means no asynchronous load is started, and the drawable is
        // decoded again on every call.
        return BitmapFactory.decodeResource(service.resources, R.drawable.ic_icon)
    }
}
