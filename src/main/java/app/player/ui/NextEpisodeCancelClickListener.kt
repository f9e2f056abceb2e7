/*
 * Cancelling the next-episode prompt sets the activity's isAutoPlay flag to true and hides the
 * next-episode button layout.
 */
package app.player.ui

import android.view.View
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity
import app.content.util.hideView

class NextEpisodeCancelClickListener(private val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.isAutoPlay = true
        hideView(activity.findViewById<View>(R.id.nextEpisodeBtnLayout))
    }
}
