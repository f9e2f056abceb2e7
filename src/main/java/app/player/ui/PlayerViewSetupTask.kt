/*
 * Runnable that restores the full player overlay. It enables automatic controller display, shows
 * the controller, and fades in the controller layout, fingerprint text, subtitle view and mobile
 * toolbar. It also hides the two small watermark images.
 */
package app.player.ui

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.content.util.AppUtils
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity
import app.content.util.hideView
import app.content.util.showWithAnimation

internal class PlayerViewSetupTask(private val activity: PlayerActivity) : Runnable {
    override fun run() {
        activity.findViewById<ExoPlayerView>(R.id.exoPlayerView).playerView?.controllerAutoShow = true
        activity.findViewById<ExoPlayerView>(R.id.exoPlayerView).playerView?.showController()
        showWithAnimation(activity.findViewById<ConstraintLayout>(R.id.controller_layout))
        showWithAnimation(activity.findViewById<TextView>(R.id.textFingerPrint))
        // The small watermarks may be absent from the current layout, so each is looked up and
        // hidden only when found.
        if (activity.findViewById<AppCompatImageView>(R.id.imageWatermarkTopSmall) != null) {
            hideView(activity.findViewById(R.id.imageWatermarkTopSmall))
        }
        if (activity.findViewById<AppCompatImageView>(R.id.imageWatermarkBottomSmall) != null) {
            hideView(activity.findViewById(R.id.imageWatermarkBottomSmall))
        }
        // subtitleView is reached through the nullable playerView, so showWithAnimation may
        // receive null here.
        showWithAnimation(
            activity.findViewById<ExoPlayerView>(R.id.exoPlayerView).playerView?.subtitleView
        )
        showWithAnimation(
            activity.findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById(
                com.streamnxt.plus.R.id.mob_toolbar
            )
        )
    }
}
