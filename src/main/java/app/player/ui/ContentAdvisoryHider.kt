/*
 * Runnable that hides the content advisory layout, clears the activity's advisoryShown flag and
 * removes any pending PeriodicTicker runs from its handler.
 */
package app.player.ui

import android.widget.RelativeLayout
import app.ui.common.PeriodicTicker
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity
import app.content.util.hideView

class ContentAdvisoryHider(val activity: PlayerActivity) : Runnable {
    override fun run() {

        hideView(activity.findViewById<RelativeLayout>(R.id.contentAdvisoryLayout))
        activity.advisoryShown = false
        PeriodicTicker.handler.removeCallbacks(PeriodicTicker)
    }
}
