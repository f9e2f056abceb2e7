/*
 * Shows a brightness percentage on the vertical progress bar and sets the brightness icon as the
 * indicator image's background.
 */
package app.player.brightness

import com.streamnxt.plus.R

class BrightnessProgressUpdater(private val overlay: BrightnessOverlayViews) : (Int) -> Unit {

    override fun invoke(progress: Int) {
        overlay.progressImageView.setBackgroundResource(R.drawable.ic_bright)
        overlay.verticalProgressBar.progress = progress
    }
}
