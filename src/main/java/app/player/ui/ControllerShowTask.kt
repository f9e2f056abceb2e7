/*
 * Runnable that turns automatic controller display back on for the activity's player view, shows
 * the controller at once and fades in the custom controller layout.
 */
package app.player.ui

import androidx.constraintlayout.widget.ConstraintLayout
import app.content.util.AppUtils
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity
import app.content.util.showWithAnimation

class ControllerShowTask(private val activity: PlayerActivity): Runnable {
    override fun run() {
        // The player view is nullable, so these two calls do nothing when it is absent.
        activity.findViewById<ExoPlayerView>(R.id.exoPlayerView).playerView?.controllerAutoShow = true
        activity.findViewById<ExoPlayerView>(R.id.exoPlayerView).playerView?.showController()
        showWithAnimation(activity.findViewById<ConstraintLayout>(R.id.controller_layout))
    }
}
