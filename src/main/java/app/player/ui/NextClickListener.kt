/*
 * Click handler that refreshes playback only when the player's provider has a next item; otherwise
 * the click does nothing.
 */
package app.player.ui

import android.view.View
import com.melvebex.vlive.android.ui.player.PlayerActivity

internal class NextClickListener(
    private val activity: PlayerActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        with(activity) {
            if (exoPlayer.provider().hasNext()) refreshPlayback()
        }
    }
}
