package app.player.ui

import android.widget.RelativeLayout
import app.content.util.AppUtils
import app.ui.common.PeriodicTicker
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity

class ContentAdvisoryHider(val activity: PlayerActivity) : Runnable {
    override fun run() {

        AppUtils.hideView(activity.findViewById<RelativeLayout>(R.id.contentAdvisoryLayout))
        activity.advisoryShown = false
        // Pending PeriodicTicker runs are removed along with hiding the advisory.
        PeriodicTicker.handler.removeCallbacks(PeriodicTicker)
    }
}
