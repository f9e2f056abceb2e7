/*
 * Waits ten seconds, then checks whether the stream sits behind the end of its current window
 * while paused. If so, it turns the live label into a go-live button; otherwise it restarts the
 * activity's progress ticker. Any exception, including a null exoPlayer, is swallowed.
 */
package app.player.ui

import androidx.appcompat.widget.AppCompatTextView
import app.content.util.AppUtils
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity
import kotlinx.coroutines.delay

class LiveButtonUpdater(private val activity: PlayerActivity) {
    suspend fun update() {
        try {
            delay(10000L)
            val currentTimeline = activity.exoPlayer!!.player()?.currentTimeline
            val window = Timeline.Window()

            // The window duration serves as the end point, and a missing timeline or window gives
            // 0. For example, 60000 ms against a position of 45000 ms is 15 s behind.
            val windowEndPosition = currentTimeline?.getWindow(
                activity.exoPlayer!!.player()?.currentWindowIndex ?: 0,
                window
            )?.durationMs ?: 0L
            val currentPosition = activity.exoPlayer!!.player()?.currentPosition ?: 0L

            // Only a player that is not playing, not buffering and behind the end gets the button.
            if ((windowEndPosition > currentPosition) &&
                (activity.exoPlayer!!.player()?.isPlaying == false) &&
                (activity.exoPlayer!!.player()?.playbackState != Player.STATE_BUFFERING)
            ) {
                activity.findViewById<AppCompatTextView>(R.id.textLive).apply {
                    text = activity.getString(com.streamnxt.plus.R.string.go_live)
                    setOnClickListener(LiveButtonClickListener(windowEndPosition, currentPosition, activity, this))
                }
            } else {
                activity.startProgressTicker(activity)
            }
        } catch (exception: Exception) {
            // Errors are ignored
        }
    }
}
