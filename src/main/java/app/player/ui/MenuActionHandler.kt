/*
 * Routes player menu actions from the ExoPlayer view to the player activity. PlayList reveals the
 * playlist view and refreshes its adapter, Settings pauses playback and opens a track-selection
 * dialog, and Cast does nothing. The dialog's close callback resumes playback, so the pause here
 * and the resume on close form a pair.
 */
package app.player.ui

import app.analytics.tracking.TrackerWrapper
import com.melvebex.player.core.ui.playlist.PlayListView
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.TrackSelection
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.melvebex.vlive.android.ui.player.exo.TrackSelectionDialog

class MenuActionHandler(private val activity: PlayerActivity) : (ExoPlayerView.MenuAction) -> Unit {
    /**
     * Handle [ExoPlayerView.MenuAction]s.
     */
    override fun invoke(action: ExoPlayerView.MenuAction) {
        when (action) {
            ExoPlayerView.MenuAction.PlayList -> {

                val playListView = activity.findViewById<PlayListView>(R.id.playListView)
                playListView?.show()

                // Refreshes every row so the playlist shows the adapter's current data; skipped
                // when the activity has no adapter.
                activity.playlistAdapter?.notifyDataSetChanged()

            }
            ExoPlayerView.MenuAction.Settings -> {
                // Without a player nothing happens: no event is logged and playback is not paused.
                if (activity.exoPlayer.player() != null) {
                    TrackerWrapper.getInstance()?.tracker?.logEvent("Player Settings")
                    activity.exoPlayer.pause()

                    val selector = activity.exoPlayer.trackSelector

                    // The dialog opens only when a selector exists and
                    // TrackSelection.willHaveContent accepts it; the resume callback is attached
                    // only to the dialog.
                    if (selector != null && TrackSelection.willHaveContent(selector)) {
                        val dialog = TrackSelectionDialog.newInstance(
                            selector = selector,
                            videoFormat = activity.exoPlayer.player()?.videoFormat,
                            audioFormat = activity.exoPlayer.player()?.audioFormat,
                            trackHashMap = null,
                            httpDataSourceFactory = PlayerComponent.getInstance().configuration.buildHttpDataSourceFactory()
                        )
                        dialog.onCloseCallback = ResumePlaybackLambda(activity)
                        dialog.show(activity.supportFragmentManager, null)

                    }
                }
            }
            ExoPlayerView.MenuAction.Cast -> {
                // Nothing to do for Cast.
            }
        }
    }
}
