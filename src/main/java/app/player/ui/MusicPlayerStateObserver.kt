/*
 * Observes player state and reacts only to Stopped. On Stopped it pauses ExoPlayer, unbinds the
 * service if still bound, stops the service and clears the activity's reference to it.
 */
package app.player.ui

import android.content.Intent
import androidx.lifecycle.Observer
import com.melvebex.vlive.android.ui.player.MusicPlayerActivity
import com.melvebex.vlive.android.ui.player.service.MusicPlayerService
import app.player.queue.PlayerState

class MusicPlayerStateObserver(val activity: MusicPlayerActivity) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        // Null or non-PlayerState data throws on this cast.
        when (data as PlayerState) {
            is PlayerState.Stopped -> {
                activity.musicService?.exoPlayer?.pause()
                // The null check keeps unbindService from running on a connection that has already
                // been released.
                if (activity.musicService != null) {
                    activity.unbindService(activity.serviceConnection)
                    activity.musicService = null
                }
                activity.stopService(Intent(activity, MusicPlayerService::class.java))
                activity.musicService = null
            }
            else -> {}
        }
    }
}
