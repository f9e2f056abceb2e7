/*
 * Reacts only to the end of the next-episode animation. When autoplay is off and the next-episode
 * button is still visible, it hides the button and cancels the fade animator. It then refreshes
 * playback if the provider has a following item.
 */
package app.player.ui

import android.animation.Animator
import android.view.View
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity
import app.content.util.hideView

class NextEpisodeAnimatorListener(private val activity: PlayerActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        //nothing happens in onAnimationStart
    }

    override fun onAnimationEnd(animator: Animator) {
        // isAutoPlay must be set before the animation ends, because a null value throws here.
        if (!activity.isAutoPlay!!) {
            if (activity.findViewById<View>(R.id.nextEpisodeBtnLayout).visibility == View.VISIBLE) {
                hideView(activity.findViewById(R.id.nextEpisodeBtnLayout))
                activity.fadeAnimator?.cancel()
                if (activity.exoPlayer!!.provider().hasNext()) {
                    activity.refreshPlayback()
                }
            }
        }
    }

    override fun onAnimationCancel(animator: Animator) {
        //nothing happens in onAnimationCancel
    }

    override fun onAnimationRepeat(animator: Animator) {
        //nothing happens in onAnimationRepeat
    }
}
