/*
 * Clicking forwards a click to the auto-play control nested inside the activity's AutoPlayView,
 * then hides the next-episode image layout.
 */
package app.player.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvebex.player.core.ui.AutoPlayView
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity
import app.content.util.hideView

class AutoPlayClickListener(private val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val autoPlayCancel =
            activity.findViewById<AutoPlayView>(R.id.autoPlayView).findViewById<View>(com.streamnxt.plus.R.id.auto_play)
        // This runs that control's own click handling as if the user had tapped it.
        autoPlayCancel.performClick()
        hideView(activity.findViewById<ConstraintLayout>(R.id.nextEpisodeImageLayout))
    }
}
