package app.player.ui

import com.melvebex.vlive.android.ui.player.PlayerActivity

/** Closure used as a callback after closing dialogs.  */
class ResumePlaybackLambda(private val activity: PlayerActivity) : (Boolean) -> Unit {
    /**
     * Resume playback.
     */
    override fun invoke(result: Boolean) {
        // Playback resumes whatever the dialog result; the Boolean is ignored.
        activity.exoPlayer.resume()
        activity.trackChangeAnalytics(activity)
    }
}
