/*
 * Callback that resumes the activity's player and then passes the activity to
 * trackChangeAnalytics.
 */
package app.player.ui

import com.melvebex.vlive.android.ui.player.PlayerActivity

internal class ResumeFunction(
    private val activity: PlayerActivity
) : (Boolean) -> Unit {

    override fun invoke(isSwitch: Boolean) {
        with(activity) {
            exoPlayer.resume()
            trackChangeAnalytics(this)
        }
    }
}
