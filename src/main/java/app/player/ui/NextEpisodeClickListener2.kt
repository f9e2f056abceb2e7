package app.player.ui

import android.view.View
import app.content.util.AppUtils
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity

class NextEpisodeClickListener2(private val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = activity
        // Only sets the flag and hides the button; playback is not started here.
        activity.isAutoPlay = true
        AppUtils.hideView(activity.findViewById<View>(R.id.nextEpisodeBtnLayout))
    }
}
