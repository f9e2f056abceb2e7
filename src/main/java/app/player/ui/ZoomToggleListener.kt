/*
 * Handles clicks on the player's zoom control by reading the resize mode of the view inside the
 * activity's ExoPlayerView, flipping it and then updating the clicked view's start icon to match.
 */
package app.player.ui

import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.streamnxt.plus.R as AppR

/**
 * The zoom button: switches the video between fitting the screen and filling it (cropped), and
 * shows the icon of the other mode.
 */
class ZoomToggleListener(private val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // If the ExoPlayerView is not in the layout, or getPlayerView returns null, the click does
        // nothing and neither mode nor icon changes.
        val playerView = activity.findViewById<ExoPlayerView>(R.id.exoPlayerView)?.getPlayerView() ?: return
        // Every mode other than ZOOM counts as not zoomed, so the first click from FIT, FILL or a
        // fixed mode goes to ZOOM.
        val zoomed = playerView.resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        playerView.resizeMode =
            if (zoomed) AspectRatioFrameLayout.RESIZE_MODE_FIT else AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        (v as? AppCompatCheckedTextView)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(activity, if (zoomed) AppR.drawable.ic_fill_screen else AppR.drawable.ic_fit_screen),
            null, null, null
        )
    }
}
