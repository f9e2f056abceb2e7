/*
 * Copies each animated frame value, which must be an Int, into the activity's button progress bar;
 * a non-Int value throws ClassCastException.
 */
package app.player.ui

import android.animation.ValueAnimator
import android.widget.ProgressBar
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity

class ProgressAnimatorListener(private val activity: PlayerActivity) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = (animation.animatedValue as Int)
        activity.findViewById<ProgressBar>(R.id.button_progress_bar).progress = progress
    }
}
