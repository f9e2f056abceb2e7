/*
 * On click, sets the channel layout to GONE so it takes no space, then resumes playback through
 * the activity's player.
 */
package app.player.ui

import android.view.View
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity

class HideChannelClickListener(private val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.findViewById<View>(R.id.chanellayout).visibility = View.GONE
        activity.getExoPlayer().resume()
    }
}
