/*
 * Handles only broadcasts with the media_control action and turns their control_type extra into a
 * player action on the activity. Play and pause also swap the on-screen button and start or
 * restart the concurrency check. Seeks move by 10 000 ms. Every handled case ends by resetting the
 * player controls, and an unknown or missing control type (read as 0) does nothing.
 */
package app.player.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.streamnxt.plus.R

class MediaControlReceiver(private val activity: PlayerActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if ("media_control" != intent.action) return

        // 1 = play, 2 = pause, 3 = seek forward 10s, 4 = seek backward 10s
        when (intent.getIntExtra("control_type", 0)) {
            // Play sets the pause icon and label with code 2, and the pause case below sets the
            // play icon with code 1. The concurrency check gets the current media item cast to
            // Content.
            1 -> {
                activity.startConcurrencyCheck(
                    activity,
                    activity.getExoPlayer().provider().media?.t as Content?
                )
                activity.updateButton(
                    R.drawable.ic_pause,
                    activity.getString(R.string.pip_pause),
                    2,
                    2
                )
                activity.getExoPlayer().resume()
                activity.resetPlayerControls()
            }
            2 -> {
                activity.restartConcurrencyCheck(
                    activity,
                    activity.getExoPlayer().provider().media?.t as Content?
                )
                activity.updateButton(
                    R.drawable.ic_play,
                    activity.getString(R.string.pip_play),
                    1,
                    1
                )
                activity.getExoPlayer().pause()
                activity.resetPlayerControls()
            }
            3 -> {
                // The seek target is taken from the current position, for example 65 000 ms
                // becomes 75 000 ms here or 55 000 ms below.
                activity.getExoPlayer().player()?.seekTo(activity.getExoPlayer().player()?.currentPosition!! + 10000L)
                activity.resetPlayerControls()
            }
            4 -> {
                activity.getExoPlayer().player()?.seekTo(activity.getExoPlayer().player()?.currentPosition!! - 10000L)
                activity.resetPlayerControls()
            }
        }
    }
}
