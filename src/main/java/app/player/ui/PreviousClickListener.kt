/*
 * Steps back one item when the player's provider reports a previous one. It fetches the content at
 * an earlier index, clears pendingIndex, and shows the content advisory if advisoryShown is false.
 */
package app.player.ui

import android.view.View
import com.melvebex.vlive.android.ui.player.PlayerActivity

class PreviousClickListener(private val activity: PlayerActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (activity.exoPlayer.provider().hasPrevious()) {
            try {
                // The index passed is provider index() minus 2, so an index of 5 requests 3.
                activity.fetchAndPlayContent(
                    activity.exoPlayer.provider().index() - 2,
                    activity.retryCount
                )
                activity.pendingIndex= null
                // Only false shows the advisory; null does not.
                if (activity.advisoryShown == false) {
                    (activity).showContentAdvisory()
                }
            } catch (e: Exception) {
            }
        }
    }

}
