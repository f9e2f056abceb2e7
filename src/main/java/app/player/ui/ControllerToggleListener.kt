/*
 * Toggles player overlays on a tap. While the advisory is shown, it animates the advisory layout
 * in and hides the toolbar inside the player view. Otherwise it hides the advisory and flips the
 * player controller.
 */
package app.player.ui

import android.view.View
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.streamnxt.plus.R
import app.content.util.AppUtils
import app.content.util.hideView
import app.content.util.showWithAnimation

class ControllerToggleListener(private val activity: PlayerActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
        // A null advisoryShown fails this check, so it takes the else branch, the same as false.
        if (activity.advisoryShown == true) {
            showWithAnimation(
                activity.findViewById<View>(R.id.contentAdvisoryLayout)
            )
            hideView(
                activity.findViewById<ExoPlayerView>(R.id.exoPlayerView)
                    .findViewById<View>(R.id.mob_toolbar)
            )
        } else {
            hideView(
                activity.findViewById<View>(R.id.contentAdvisoryLayout)
            )

            // Only GONE counts as hidden here, so a VISIBLE or INVISIBLE controller layout leads
            // to hideController. The safe calls make the toggle do nothing when the player view or
            // its playerView is absent.
            if (activity.findViewById<View>(R.id.controller_layout).visibility == View.GONE) {
                activity.findViewById<ExoPlayerView>(R.id.exoPlayerView)?.playerView?.showController()
            } else {
                activity.findViewById<ExoPlayerView>(R.id.exoPlayerView)?.playerView?.hideController()
            }
        }
    }

}
